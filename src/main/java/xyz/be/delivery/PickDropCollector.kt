/*
 * Forwards every pick and drop locations state from the home view model to its onStopInitialData.
 */
package xyz.be.delivery

/**
 * Helper class for complex state collection operations
 */
class PickDropCollector(
    private val activity: DeliveryActivity
) {

    suspend fun collectPickDrop() {
        activity.padHomeViewModel.pickDropLocationsState.collect { vehicles ->
            activity.padHomeViewModel.onStopInitialData(vehicles)
        }
    }

}
