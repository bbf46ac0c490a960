/*
 * Swaps the model's stops for any nonzero value; a zero value leaves them unchanged.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

private class SwapStopsOnValue(private val model: LocationSearchViewModel) {
    suspend fun runWithValue(value: Int) {
        if (value != 0) {
            model.swapStops()
        }
    }
}
