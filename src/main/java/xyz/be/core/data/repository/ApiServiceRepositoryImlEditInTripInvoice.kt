/*
 * Builds an in-trip invoice edit request from the caller's order id, repeat flag, invoice id and
 * issue flag plus the shared base request, then sends it through apiServicesAny and returns the Retrofit
 * response.
 */
package xyz.be.core.data.repository

import retrofit2.Response
import xyz.be.model.remote.request.EditInvoiceInTripRequest
import xyz.be.model.remote.response.BaseResponse

internal suspend fun ApiServiceRepositoryIml.editInTripInvoice(
    orderId: Int,
    repeatedInvoice: Boolean,
    invoiceId: Int,
    issueInvoice: Boolean
): Response<BaseResponse> = run {
    val request = EditInvoiceInTripRequest(
        orderId = orderId,
        repeated_invoice = repeatedInvoice,
        invoice_id = invoiceId,
        issue_invoice = issueInvoice,
        baseRequest = getBaseRequest()
    )
    apiServicesAny.editInTripInvoice(request)
}
