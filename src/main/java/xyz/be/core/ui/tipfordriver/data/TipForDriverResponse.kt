/*
 * Response for driver tips; tip_available defaults to false when absent, and the adapter fills the
 * inherited BaseResponse status fields after construction.
 */
package xyz.be.core.ui.tipfordriver.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@Keep
@JsonClass(generateAdapter = true)
data class TipForDriverResponse(
    @Json(name = "tip_detail") val tipDetail: TipDetail?,
    @Json(name = "tip_suggestion") val tipSuggestion: List<TipSuggestion>?,
    @Json(name = "tip_available") val tipAvailable : Boolean = false,
    @Json(name = "tip_ui") val tipUi : TipUi?
) : BaseResponse()
