/*
 * Wraps an InvoiceToast as an EventState, so it travels with the other screen events.
 */
package xyz.be.delivery.ui.placing.model

data class InvoiceToastState(val data: InvoiceToast) : EventState()
