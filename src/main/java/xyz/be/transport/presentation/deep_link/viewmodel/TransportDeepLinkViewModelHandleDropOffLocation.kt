/*
 * Builds a RideRequest for a drop-off deep link. It applies any pending stack coupon and the
 * vehicle ids from the link, then reverse-geocodes the given point as the pick-up and posts the
 * request on dropOffState. No coupon or promotion is validated here.
 */
package xyz.be.transport.presentation.deep_link.viewmodel

import xyz.be.core.data.models.RideRequest
import xyz.be.customer.Data
import xyz.be.customer.newHome.utils.AppData
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.utils.Result

internal suspend fun handleDropOffLocation(
    vehicleIdsText: String?,
    viewModel: TransportDeepLinkViewModel,
    latitude: Double,
    longitude: Double
) {
    val rideRequest = RideRequest().apply {
        // Apply the stack coupon saved earlier, then clear it
        val stackCoupon = Data.getPromoCoupon()
        if (stackCoupon != null) {
            setChangedStackCoupon(true)
            setListStackCouponSelected(listOf(stackCoupon))
            Data.setPromoCoupon(null)
        }
        // The link's ids are dash-separated: "4-7" gives ["4","7"], stored as both vehicleIds and
        // expectedVehicleIds, and the request is flagged fromDeeplinkVehicle.
        if (vehicleIdsText != null) {
            this.vehicleIds = ArrayList(vehicleIdsText.split("-"))
            this.expectedVehicleIds = vehicleIdsText.split("-")
            fromDeeplinkVehicle = true
        }
    }
    // A failed geocode still posts the request, with pickupAddress left null.
    val result = viewModel.generalRepository.geoCodeV5(
        AppData.findSelectedRegion()?.operatorId?.toString() ?: "0",
        latitude,
        longitude,
        "pick-up",
        "home_screen",
        false
    )
    viewModel.run {
        val pickupAddress = when (result) {
            is Result.Error -> null
            is Result.Success -> result.data.toSearchResult()
        }
        rideRequest.setPickupAddress(pickupAddress)
        // Non-empty ids from the geocoded pick-up overwrite vehicleIds, while expectedVehicleIds
        // keeps the list from the link.
        pickupAddress?.vehicleIds?.takeIf { it.isNotEmpty() }?.let {
            rideRequest.vehicleIds = it
        }
        dropOffStateMld.postValue(rideRequest)
        loadingStartedMld.postValue(false)
    }
}
