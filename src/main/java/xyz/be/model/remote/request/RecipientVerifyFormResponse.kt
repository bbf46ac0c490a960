/*
 * Posts the sender code with the base request to the recipient verify-form endpoint. It returns
 * the Response that the service call gives directly.
 */
package xyz.be.model.remote.request

import retrofit2.Response
import xyz.be.core.data.remote.request.deliform.RecipientVerifyFormRequest
import xyz.be.core.data.remote.response.deliform.RecipientVerifyFormResponse
import xyz.be.core.data.repository.ApiServiceRepositoryIml

suspend fun ApiServiceRepositoryIml.recipientVerifyFormResponse(senderCode: String): Response<RecipientVerifyFormResponse> {
    val params = RecipientVerifyFormRequest(
        recipient_note = senderCode,
        baseRequest = getBaseRequest()
    )
    return apiServicesAny.recipientVerifyForm(params)
}
