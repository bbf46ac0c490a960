/*
 * Outcomes a tip submission reports back to the screen observing it.
 */
package xyz.be.core.ui.tipfordriver

enum class SubmitTipStatus{
    SUCCESS,
    TIP_NOT_AVAILABLE,
    TIP_FAIL
}
