/*
 * Holds one cancellation reason for display: its text, optional confirmation title and message,
 * timing values, an optional extra-text field, the checked flag and a key.
 */
package xyz.be.delivery.ui.cancel.ui

data class CancelReasonUI(
    val actionOptions: List<ActionOptionUI>? = null,
    val confirmMessage: String? = null,
    val confirmTitle: String? = null,
    val confirmationAvailable: Boolean? = null,
    val reasonText: String? = null,
    val cancelDuration: Long? = null,
    val createTimestamp: Long? = null,
    val additionalReason: Boolean = false,
    val additionalReasonText: String? = null,
    val checked: Boolean = false,
    val cover: String = "",
    val key: String = "",
)
