/*
 * Builds an in-trip invoice edit request from the caller's invoice id, paid flag, status and tax
 * flag plus the shared base request, then sends it through apiServicesAny and returns the Retrofit
 * response.
 */
package xyz.be.core.data.repository

import retrofit2.Response
import xyz.be.model.remote.request.EditInvoiceInTripRequest
import xyz.be.model.remote.response.BaseResponse

internal suspend fun ApiServiceRepositoryIml.editInTripInvoice(
    invoiceID: Int,
    isPaid: Boolean,
    status: Int,
    isTax: Boolean
): Response<BaseResponse> = run {
    val request = EditInvoiceInTripRequest(
        invoiceID = invoiceID,
        isPaid = isPaid,
        status = status,
        isTax = isTax,
        baseRequest = getBaseRequest()
    )
    apiServicesAny.editInTripInvoice(request)
}
