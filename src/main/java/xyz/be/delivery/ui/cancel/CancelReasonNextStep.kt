/*
 * The step a cancel reason leads to, as named by the server's move_to value of each action option.
 * CONFIRM_BOOKING_SCREEN cancels and goes back to booking, FINDING_DRIVER_SCREEN cancels and looks
 * for another driver, WAITING_DRIVER_SCREEN keeps the order and goes back to waiting.
 */
package xyz.be.delivery.ui.cancel

enum class CancelReasonNextStep(val value: String) {
    CONFIRM_BOOKING_SCREEN("confirm_booking_screen"),
    FINDING_DRIVER_SCREEN("finding_driver_screen"),
    WAITING_DRIVER_SCREEN("waiting_driver_screen");

    /**
     * The component id sent with the tracking event of a selection that leads to this step.
     */
    fun asTrackingComponentId(): String = when (this) {
        CONFIRM_BOOKING_SCREEN -> "button_cancel_order"
        FINDING_DRIVER_SCREEN -> "button_find_new_driver"
        WAITING_DRIVER_SCREEN -> "button_keep_order"
    }
}
