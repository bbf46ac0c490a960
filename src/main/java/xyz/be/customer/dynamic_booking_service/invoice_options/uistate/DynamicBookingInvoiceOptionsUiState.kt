/*
 * Builds the invoice options screen state from localized strings and an optional saved invoice
 * detail. buildOptionsUiState is the entry point: it copies the old state, which keeps isLoading,
 * and fills in every text. It stores the incoming invoice flag both as the origin value and in the
 * toggle info, and always resets the next-trip request to false.
 */
package xyz.be.customer.dynamic_booking_service.invoice_options.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.customer.home.models.InvoiceInformationDetail

fun buildNextTripInfo(context: Context, isRequestForNextTrip: Boolean): RequestForNextTripInfo {
    return RequestForNextTripInfo(
        isRequestForNextTrip = isRequestForNextTrip,
        title = context.getString(R.string.invoice_next_trip_label)
    )
}

fun buildRequestInvoiceInfo(
    context: Context,
    isRequestInvoice: Boolean
): RequestInvoiceInfo {
    return RequestInvoiceInfo(
        isRequestInvoice = isRequestInvoice,
        title = context.getString(R.string.invoice_need_information)
    )
}

fun InvoiceInformationDetail.toInvoiceInformation(context: Context): InvoiceInformation {
    // The tax line is blank when there is no tax number, so tax "123" gives "<tax label>: 123".
    // The email line always carries its label, even with a null receiver.
    return InvoiceInformation(
        companyName = companyName.orEmpty(),
        companyAddress = companyAddress.orEmpty(),
        companyMST = if (companyTaxNo.isNullOrEmpty()) "" else "${context.getString(R.string.invoice_tax_code_no_start)}: $companyTaxNo",
        companyEmail = "${context.getString(R.string.email)}: ${emailReceiver.orEmpty()}",
    )
}

fun buildOptionsUiState(
    context: Context,
    oldState: InvoiceOptionsUiState,
    isRequestInvoice: Boolean,
    invoiceInformation: InvoiceInformationDetail?,
): InvoiceOptionsUiState {
    // A null invoice detail leaves invoiceInformation null instead of an object with empty fields.
    return oldState.copy(
        screenTitle = context.getString(R.string.options_label),
        invoiceAddInfo = context.getString(R.string.invoice_add_info),
        btnText = context.getString(R.string.confirm),
        isRequestInvoiceOrigin = isRequestInvoice,
        requestInvoiceInfo = buildRequestInvoiceInfo(
            context = context,
            isRequestInvoice = isRequestInvoice,
        ),
        invoiceInformation = invoiceInformation?.toInvoiceInformation(context),
        requestForNextTripInfo = buildNextTripInfo(
            context = context,
            isRequestForNextTrip = false,
        )
    )
}
