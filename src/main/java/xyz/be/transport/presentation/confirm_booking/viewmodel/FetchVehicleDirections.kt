/*
 * Requests vehicle directions for a ride and, on success, stores the mapped result on the main
 * thread, then posts Unit so observers reread it.
 */
package xyz.be.transport.presentation.confirm_booking.viewmodel

import xyz.be.common.withMain
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.newHome.utils.AppData
import xyz.be.transport.presentation.confirm_booking.uistate.toVehicleDirectionsResult
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

internal suspend fun FareViewModel.fetchVehicleDirections(request: RideRequest) {
    val pickUpLatLng = request.getPickUpLatLng()
    val dropOffLatLng = request.getDropOffLatLng()
    // A null pickup or drop-off turns into 0.0, 0.0 rather than stopping the request.
    val origin = BeLocation(pickUpLatLng?.latitude ?: 0.0, pickUpLatLng?.longitude ?: 0.0)
    val destination = BeLocation(dropOffLatLng?.latitude ?: 0.0, dropOffLatLng?.longitude ?: 0.0)
    val points = request.stopPoints.map { BeLocation(it.latitude, it.longitude) }
    // Falls back to "0" when no region is selected or it has no operatorId.
    val regionId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"
    // Arguments are positional: destination comes before origin, and the stop list fills two
    // parameters.
    val result = getFareVehicleDirectionsUseCase(
        destination,
        origin,
        regionId,
        "fare",
        "fare-goong",
        points,
        points,
    )
    // Any non-success result is dropped without notice.
    if (result is Result.Success) {
        val mapResult = result.data.toVehicleDirectionsResult()
        withMain { this.setVehicleDirectionsResult(mapResult) }
        getVehicleDirectionsLiveData().postValue(Unit)
    }
}
