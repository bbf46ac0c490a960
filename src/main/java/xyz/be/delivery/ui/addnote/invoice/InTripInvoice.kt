/*
 * Holds per-trip invoice flags and invoice and order ids, either of which may be null.
 */
package xyz.be.delivery.ui.addnote.invoice

public data class InTripInvoice(
  val repeatedInvoice: Boolean,
  val invoiceId: Int?,
  val orderId: Int?,
  val issueInvoice: Boolean
)
