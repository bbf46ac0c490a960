/*
 * A price response that adds a list of fee groups, read from prices, to whatever BaseResponse
 * declares.
 */
package xyz.be.model.remote.response.priceinfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
class PriceInfoResponse(): BaseResponse(){

    @Json(name = "prices")
    var fees: List<FeeDTO>? = null
        internal set
}
