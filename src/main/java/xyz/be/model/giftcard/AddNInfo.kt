/*
 * Holds the no_cod_footnote string in the labelIcon property.
 */
package xyz.be.model.giftcard

import com.squareup.moshi.Json

data class AddNInfo(
    @Json(name = "no_cod_footnote")
    val labelIcon: String? = null
)
