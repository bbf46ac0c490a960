/*
 * Collects the view model's driver tracking states and sends each one to the activity's matching
 * handler, passing along the message or success data.
 */
package xyz.be.delivery.ui.placing

internal suspend fun PlaceOrderActivity.collectTrackingStates() {
    viewModel.trackingStates.collect {
        when (it) {
            DriverTrackingState.Failed -> {
                handleDriverTrackingFailed()
            }
            is DriverTrackingState.Message -> {
                handleDriverTrackingMessage(it.message)
            }
            is DriverTrackingState.Success -> {
                handleDriverTrackingSuccess(it.data)
            }
        }
    }
}
