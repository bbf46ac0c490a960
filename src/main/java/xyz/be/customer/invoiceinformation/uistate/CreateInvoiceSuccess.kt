/*
 * Holds no data; an instance only signals that invoice creation succeeded.
 */
package xyz.be.customer.invoiceinformation.uistate

class CreateInvoiceSuccess()
