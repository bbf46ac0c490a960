/*
 * A no-op action: invoking it does nothing and returns Unit.
 */
package xyz.be.transport.presentation.in_trip.ui

internal data object RestaurantByTripDestinationItemAction : () -> Unit {
    override fun invoke() {
    }
}
