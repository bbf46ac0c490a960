/*
 * Models a submit request as Loading, Fail, Success or None, and only Success carries data.
 */
package xyz.be.delivery.ui.addnote.invoice

public sealed interface SubmitStatus {
  public object Fail : SubmitStatus

  public object Loading : SubmitStatus

  public object None : SubmitStatus

  /**
   * Returns the repeat and issue flags with the result.
   */
  public data class Success(
    public val repeat: Boolean,
    public val invoiceIssue: Boolean
  ) : SubmitStatus
}
