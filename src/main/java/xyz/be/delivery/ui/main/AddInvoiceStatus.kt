/*
 * Holds the add-invoice outcome: None, or Success carrying a boolean flag.
 */
package xyz.be.delivery.ui.main

sealed class AddInvoiceStatus {
    object None : AddInvoiceStatus()
    data class Success(val data: Boolean) : AddInvoiceStatus()
}
