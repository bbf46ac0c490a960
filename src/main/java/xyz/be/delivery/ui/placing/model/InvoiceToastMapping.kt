/*
 * Chooses the toast that tells the user how the VAT invoice settings of an order changed: the
 * repeated (automatic) invoice and the invoice for this order, each added, removed or unchanged.
 */
package xyz.be.delivery.ui.placing.model

/**
 * Each pair is the setting before and after the change. For example, a repeated invoice that was
 * off and is now on, with the order invoice unchanged, gives ADD_REPEAT.
 */
fun getInvoiceToast(
    repeatBefore: Boolean,
    repeatAfter: Boolean,
    invoiceBefore: Boolean,
    invoiceAfter: Boolean,
): InvoiceToast {
    val repeatAdded = !repeatBefore && repeatAfter
    val repeatRemoved = repeatBefore && !repeatAfter
    val invoiceAdded = !invoiceBefore && invoiceAfter
    val invoiceRemoved = invoiceBefore && !invoiceAfter
    return when {
        repeatAdded && invoiceAdded -> InvoiceToast.ADD_REPEAT_ADD_INVOICE
        repeatAdded && invoiceRemoved -> InvoiceToast.ADD_REPEAT_REMOVE_INVOICE
        repeatRemoved && invoiceAdded -> InvoiceToast.REMOVE_REPEAT_ADD_INVOICE
        repeatRemoved && invoiceRemoved -> InvoiceToast.REMOVE_REPEAT_REMOVE_INVOICE
        repeatAdded -> InvoiceToast.ADD_REPEAT
        repeatRemoved -> InvoiceToast.REMOVE_REPEAT
        invoiceAdded -> InvoiceToast.ADD_INVOICE
        invoiceRemoved -> InvoiceToast.REMOVE_INVOICE
        else -> InvoiceToast.NONE
    }
}
