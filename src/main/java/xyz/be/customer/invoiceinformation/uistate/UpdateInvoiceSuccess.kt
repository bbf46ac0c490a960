/*
 * Holds no data; an instance only signals that the invoice update succeeded.
 */
package xyz.be.customer.invoiceinformation.uistate

class UpdateInvoiceSuccess (
)
