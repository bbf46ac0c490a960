/*
 * Load state of invoice details: only Success carries a model, while Empty and None carry nothing.
 */
package xyz.be.delivery.ui.addnote.invoice

public sealed interface InvoiceUIStatus {
  public object Empty : InvoiceUIStatus

  public data class Success(
    public val `data`: InvoiceUIModel
  ) : InvoiceUIStatus

  public object None : InvoiceUIStatus
}
