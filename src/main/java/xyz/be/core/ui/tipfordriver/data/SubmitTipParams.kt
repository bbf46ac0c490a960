/*
 * Request body for tipping on an engagement: amount, optional suggestion id and message, plus
 * BaseRequest fields built from baseRequest.
 */
package xyz.be.core.ui.tipfordriver.data

import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class SubmitTipParams(
    val engagementId: Int,
    val tipAmount: Int,
    val tipSuggestionId: Int?,
    val message: String?,
    @Transient private val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
