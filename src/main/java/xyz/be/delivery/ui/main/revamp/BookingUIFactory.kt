/*
 * Chooses NewBookingUI or OldBookingUI by flag, and builds the new drop-off view manager.
 */
package xyz.be.delivery.ui.main.revamp

object BookingUIFactory {
    fun create(isNewUI: Boolean, holder: StateHolder): BookingUI =
        if (isNewUI) NewBookingUI(holder) else OldBookingUI(holder)
    fun createViewStop(): NewBookingViewStop = NewBookingViewStop()
}
