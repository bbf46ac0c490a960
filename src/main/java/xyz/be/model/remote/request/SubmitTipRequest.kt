/*
 * Sends a tip for an engagement, with a nullable suggestion id and a message, and returns the
 * awaited HTTP Response instead of a bare BaseResponse.
 */
package xyz.be.model.remote.request

import retrofit2.Response
import xyz.be.core.data.repository.ApiServiceRepositoryIml
import xyz.be.core.ui.tipfordriver.data.SubmitTipParams
import xyz.be.model.remote.response.BaseResponse

suspend fun ApiServiceRepositoryIml.submitTipRequest(
    engagementId: Int,
    tipAmount: Int,
    tipSuggestionId: Int?,
    message: String
): Response<BaseResponse> {

    val params: SubmitTipParams = SubmitTipParams(
        engagementId = engagementId,
        tipAmount = tipAmount,
        tipSuggestionId = tipSuggestionId,
        message = message,
        baseRequest = getBaseRequest()
    )
    return apiServices.submitTip(params).await()
}
