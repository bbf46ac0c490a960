/*
 * Fetches marker banners for a ride's pickup and drop-off points and, on success, stores the
 * mapped result on the main thread before signalling observers.
 */
package xyz.be.transport.presentation.confirm_booking.viewmodel

import xyz.be.common.withMain
import xyz.be.core.data.models.RideRequest
import xyz.be.transport.presentation.confirm_booking.uistate.toMarkerBannersResult
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

internal suspend fun FareViewModel.fetchMarkerBanners(request: RideRequest) {
    val pickUpLatLng = request.getPickUpLatLng()
    val dropOffLatLng = request.getDropOffLatLng()
    // A missing pickup or drop-off becomes 0.0 coordinates, so exactly two points are always sent.
    val origin = BeLocation(pickUpLatLng?.latitude ?: 0.0, pickUpLatLng?.longitude ?: 0.0)
    val destination = BeLocation(dropOffLatLng?.latitude ?: 0.0, dropOffLatLng?.longitude ?: 0.0)
    val points = listOf(origin, destination)
    val result = getMarkerBannersUseCase(points)
    // Failures are ignored; nothing is stored or posted.
    if (result is Result.Success) {
        val mapResult = result.data.toMarkerBannersResult()
        withMain { this.setMarkerBannersResult(mapResult) }
        getMarkerBannersLiveData().postValue(Unit)
    }
}
