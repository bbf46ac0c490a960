/*
 * Builds a ride request for a rider other than the user from a deep link. The rider's name and
 * phone go into a Rider, the given coordinates are looked up through geoCodeV5 as the pick-up, and
 * the request is posted to pickUpState before loadingStarted is cleared.
 */
package xyz.be.transport.presentation.deep_link.viewmodel

import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.Rider
import xyz.be.customer.newHome.utils.AppData
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.utils.Result

internal suspend fun handleBookForOther(
    riderName: String?,
    riderPhone: String?,
    viewModel: TransportDeepLinkViewModel,
    latitude: Double,
    longitude: Double,
) {
    val rideRequest =
        RideRequest().apply {
            rider = Rider(name = riderName.orEmpty(), phoneNo = riderPhone.orEmpty(), "", "")
        }
    val geoCodeResult =
        viewModel.generalRepository.geoCodeV5(
            regionId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0",
            lat = latitude,
            lng = longitude,
            addressType = "pick-up",
            screen = "home_screen",
            false,
        )
    // A geocode error leaves pickupAddress null rather than aborting, so pickUpState is still
    // posted.
    rideRequest.setPickupAddress(
        when (geoCodeResult) {
            is Result.Error -> null
            is Result.Success -> geoCodeResult.data.toSearchResult()
        })
    viewModel.pickUpStateMld.postValue(rideRequest)
    viewModel.loadingStartedMld.postValue(false)
}
