/*
 * Turns stored invoice details and the request-invoice flag into display-ready state, reading
 * every label from Android string resources. createUiState copies the previous state, so isLoading
 * is kept, and fills the rest through the builders below.
 */
package xyz.be.transport.presentation.in_trip_invoice.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.customer.home.models.InvoiceInformationDetail

fun createUiState(
    context: Context,
    oldState: InTripInvoiceUiState,
    isRequestInvoice: Boolean,
    invoiceInformation: InvoiceInformationDetail?
): InTripInvoiceUiState {
    // Each call resets the next-trip toggle to false. A null invoiceInformation clears the earlier
    // company details rather than keeping them.
    return oldState.copy(
        screenTitle = context.getString(R.string.intrip_invoice_title),
        invoiceAddInfo = context.getString(R.string.invoice_add_info),
        btnText = context.getString(R.string.intrip_request_invoice_btn_confirm),
        isRequestInvoiceOrigin = isRequestInvoice,
        requestInvoiceInfo = buildRequestInvoiceInfo(context, isRequestInvoice),
        invoiceInformation = invoiceInformation?.toInvoiceInformation(context),
        requestForNextTripInfo = buildRequestForNextTripInfo(context, false)
    )
}

fun InvoiceInformationDetail.toInvoiceInformation(context: Context): InvoiceInformation {
    // A null or empty tax number gives an empty companyMST, so no tax line is shown; otherwise
    // taxNo "0101" becomes the label, ": " and "0101". The email line always carries its label,
    // leaving only the label and ": " when emailReceiver is null.
    return InvoiceInformation(
        companyName = companyName.orEmpty(),
        companyAddress = companyAddress.orEmpty(),
        companyMST = companyTaxNo?.takeIf { it.isNotEmpty() }?.let { taxNo ->
            context.getString(R.string.invoice_tax_code_no_start) + ": " + taxNo
        } ?: "",
        companyEmail = context.getString(R.string.email) + ": " + (emailReceiver.orEmpty()),
    )
}

fun buildRequestForNextTripInfo(context: Context, isRequestForNextTrip: Boolean): RequestForNextTripInfo {
    return RequestForNextTripInfo(
        isRequestForNextTrip = isRequestForNextTrip,
        title = context.getString(R.string.invoice_next_trip_label),
    )
}

fun buildRequestInvoiceInfo(context: Context, isRequestInvoice: Boolean): RequestInvoiceInfo {
    return RequestInvoiceInfo(
        isRequestInvoice = isRequestInvoice,
        title = context.getString(R.string.intrip_request_invoice_label)
    )
}
