/*
 * When invoked, resets the booking dialog data to 0 and then runs the add-delivery flow for the
 * stored position.
 */
package xyz.be.delivery.ui.main

class ResetDialogAndAddDelivery(
    private val fragment: MainFragment,
    private val position: Int,
) : Function0<Unit> {

    override operator fun invoke() {
        fragment.padBooking.getDialogData().value = 0
        fragment.runAddDelivery(position)
    }
}
