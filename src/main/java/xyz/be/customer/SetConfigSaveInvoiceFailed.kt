/*
 * Event payload carrying the error message of a failed SetConfigSaveInvoice outcome.
 */
package xyz.be.customer

class SetConfigSaveInvoiceFailed(val errorMessage: String)
