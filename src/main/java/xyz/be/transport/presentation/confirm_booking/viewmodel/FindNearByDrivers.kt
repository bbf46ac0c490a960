/*
 * Looks up drivers near a ride's pickup and, on success, stores the mapped list on the main
 * thread, then posts Unit to observers.
 */
package xyz.be.transport.presentation.confirm_booking.viewmodel

import xyz.be.common.withMain
import xyz.be.core.data.models.RideRequest
import xyz.be.transport.presentation.confirm_booking.uistate.toNearByDriversResult
import xyz.be.utils.Result

internal suspend fun FareViewModel.findNearByDrivers(request: RideRequest) {
    val pickUpLatLng = request.getPickUpLatLng()
    // A null pickup falls back to 0.0, 0.0.
    val result = getNearByDriversUseCase(
        pickUpLatLng?.latitude ?: 0.0,
        pickUpLatLng?.longitude ?: 0.0,
    )
    if (result is Result.Success) {
        val mapResult = result.data.toNearByDriversResult()
        // The setter runs first, so observers read the new value.
        withMain { this.setNearByDriversResult(mapResult) }
        getNearByDriversLiveData().postValue(Unit)
    }
}
