/*
 * Publishes the invoice choice: a non-null true or false becomes Success, while null emits None.
 */
package xyz.be.delivery.ui.main

internal suspend fun PadBookingModel.updateSelectInvoice(isSelectInvoice: Boolean?) {
    isSelectInvoice?.let {
        addInvoiceStatusFlow.emit(
            AddInvoiceStatus.Success(it)
        )
    } ?: addInvoiceStatusFlow.emit(AddInvoiceStatus.None)
}
