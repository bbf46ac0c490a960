/*
 * Shows the redispatch notice when the in-trip state asks for it, then tells the view model it was
 * shown; other states are ignored.
 */
package xyz.be.delivery.ui.placing

import xyz.be.delivery.ui.placing.model.InTripUIState

internal suspend fun PlaceOrderActivity.collectRedispatchStates() {
    inTripViewModel.inTripUIState.collect {
        when (it) {
            is InTripUIState.ShowRedispatchNotificationView -> {
                showRedispatchNotificationView(it.timeOfShowRedispatchNotification)
                inTripViewModel.onRedispatchNotificationShown()
            }

            else -> Unit
        }
    }
}
