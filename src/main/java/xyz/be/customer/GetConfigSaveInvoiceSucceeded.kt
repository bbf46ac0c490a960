/*
 * Event payload of a successful GetConfigSaveInvoice read: whether the user keeps asking for an
 * invoice on the next trips (the repository answers a Boolean).
 */
package xyz.be.customer

class GetConfigSaveInvoiceSucceeded(result: Any?) {
    val data: Boolean = result == true
    val isSaveInvoice: Boolean get() = data
}
