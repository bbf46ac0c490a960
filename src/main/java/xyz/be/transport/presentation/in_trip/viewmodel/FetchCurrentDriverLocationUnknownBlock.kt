/*
 * Clears the stored driver location, posting a reset only if one was held.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import xyz.be.utils.extype.BeLocation

/** Second inner block of `fetchCurrentDriverLocation`: posts a location reset signal and clears the stored location. */
internal fun InTripViewModel.fetchCurrentDriverLocationUnknownBlock() {
    val current = driverBeLocation
    // Because (0.0, 0.0) counts as cleared, repeated calls post the reset only once.
    if (current != null && current.latitude != 0.0 && current.longitude != 0.0) {
        locationResetSource.postValue(Unit)
    }
    setDriverBeLocation(BeLocation(0.0, 0.0))
}
