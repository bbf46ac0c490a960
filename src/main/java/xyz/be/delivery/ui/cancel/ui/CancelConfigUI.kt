/*
 * Value holding cancel-warning data: a required icon and texts, plus optional cancel and waiting
 * colours and labels.
 */
package xyz.be.delivery.ui.cancel.ui

data class CancelConfigUI (
    val warningIcon: String,
    val warningText: String,
    val warningDescription: String,
    val cancelTextColor: String?,
    val waitingTextColor: String?,
    val cancelBackgroundColor: String?,
    val waitingBackgroundColor: String?,
    val cancelText: String?,
    val waitingText: String?,
)
