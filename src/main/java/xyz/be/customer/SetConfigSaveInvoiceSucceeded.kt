/*
 * Data-free event marking a SetConfigSaveInvoice success.
 */
package xyz.be.customer

class SetConfigSaveInvoiceSucceeded
