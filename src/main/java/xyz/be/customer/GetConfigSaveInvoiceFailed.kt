/*
 * Event payload carrying the error message of a failed GetConfigSaveInvoice read.
 */
package xyz.be.customer

class GetConfigSaveInvoiceFailed(val data: String) {
    val message: String get() = data
}
