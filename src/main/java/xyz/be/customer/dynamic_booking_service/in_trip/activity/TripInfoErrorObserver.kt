/*
 * Singleton error sink that takes TripInfoError values and returns without reading them or
 * changing any activity state.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

import xyz.be.customer.dynamic_booking_service.in_trip.uistate.TripInfoError

internal object TripInfoErrorObserver : Function1<TripInfoError, Unit> {
    // Trip info errors are deliberately ignored.
    override fun invoke(error: TripInfoError) {
    }
}
