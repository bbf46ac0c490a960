/*
 * Shows the redispatch notice when the in-trip state asks for it, then tells the view model it was
 * shown; other states are ignored.
 */
package xyz.be.delivery.ui.placing

import xyz.be.delivery.ui.placing.model.InTripUIState

internal suspend fun PlaceOrderActivity.collectRedispatchStates() {
    mViewModel.redispatchState.collect {
        when (it) {
            is InTripUIState.ShowRedispatchNotificationView -> {
                showRedispatchToast(it.timeOfShowRedispatchNotification)
                mViewModel.resetRedispatchState()
            }

            else -> Unit
        }
    }
}
