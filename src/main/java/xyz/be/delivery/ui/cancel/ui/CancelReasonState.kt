/*
 * Models the cancel reason screen as loading, loaded with its items and cancel config, or failed
 * with a message.
 */
package xyz.be.delivery.ui.cancel.ui

sealed class CancelReasonState {
    object Loading : CancelReasonState()
    data class Success(
        val items: List<CancelReasonUI>,
        val cancelConfig: CancelConfigUI,
    ) : CancelReasonState()

    data class Error(
        val message: String,
    ) : CancelReasonState()
}
