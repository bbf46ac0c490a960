/*
 * Holds an amount and a status, both nullable integers, each bound by @Json to the key of the same
 * name.
 */
package xyz.be.core.ui.tipfordriver.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class TipDetail(
    @Json(name = "amount")
    val amount: Int?,
    @Json(name = "status")
    val status: Int?
)
