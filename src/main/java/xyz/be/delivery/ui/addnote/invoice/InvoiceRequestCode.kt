/*
 * Gives each invoice state a fixed integer request code.
 */
package xyz.be.delivery.ui.addnote.invoice

public enum class InvoiceRequestCode(
  public val requestCode: Int
) {
  REPEATE_MISSING(101),
  INVOICE_MISSING(102),
  /**
   * NONE has the lowest code but is declared last, so its ordinal does not follow its code.
   */
  NONE(100),
}
