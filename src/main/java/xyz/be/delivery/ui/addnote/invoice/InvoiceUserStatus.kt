/*
 * Either wraps the user's in-trip invoice settings or reports None.
 */
package xyz.be.delivery.ui.addnote.invoice

public sealed interface InvoiceUserStatus {
  public data class Success(
    public val `data`: InTripInvoice
  ) : InvoiceUserStatus

  public object None : InvoiceUserStatus
}
