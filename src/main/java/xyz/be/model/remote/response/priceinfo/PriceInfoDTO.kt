/*
 * Holds one named price entry. Its value can be assigned only inside the module.
 */
package xyz.be.model.remote.response.priceinfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PriceInfoDTO {
  @Json(name = "name")
  var name: String? = null

  @Json(name = "value")
  var value: String? = null
    internal set
}
