/*
 * Holds invoice fields for the screen and converts them to the domain Invoice.
 */
package xyz.be.delivery.ui.addnote.invoice

import xyz.be.model.user.Invoice

public data class InvoiceUIModel(
  val repeatedInvoice: Boolean,
  val id: String,
  val companyName: String,
  val companyAddress: String,
  val companyTaxNo: String,
  val emailReceiver: String,
  val issueInvoice: Boolean
) {
  /**
   * Arguments are passed by position, so their order must match Invoice's constructor. Both
   * boolean flags are left out.
   */
  public fun toInvoice(): Invoice = Invoice(id, companyName, companyAddress, companyTaxNo,
      emailReceiver)
}
