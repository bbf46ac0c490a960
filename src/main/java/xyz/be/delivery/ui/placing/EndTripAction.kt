/*
 * No-argument callback that forwards to the activity's end-trip exit.
 */
package xyz.be.delivery.ui.placing

class EndTripAction(
    private val activity: PlaceOrderActivity
    ): () -> Unit {

    override fun invoke() {
        activity.backByEndTrip()
    }
}
