/*
 * Closed set of invoice screen events, so a when over them must cover all three cases.
 */
package xyz.be.delivery.ui.addnote.invoice

public sealed interface InvoiceEvent {
  public object Close : InvoiceEvent

  public data class OpenInvoiceView(
    public val `data`: InvoiceRequestCode
  ) : InvoiceEvent

  public data class TrackingInvoice(
    public val optInt: Boolean?,
    public val repeat: Boolean?
  ) : InvoiceEvent
}
