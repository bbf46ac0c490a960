/*
 * Applies a chosen suggested location: it closes the sheet and stores the region and place in the
 * booking view model. It then clears the old route, redraws the fare screen, and reloads
 * directions, nearby drivers and marker banners.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.core.data.models.SearchResult
import xyz.be.customer.home.models.Region
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.transport.presentation.confirm_booking.uistate.FareSuggestLocationInfo
import xyz.be.utils.Once

class SuggestLocationSelected(
    private val sheet: BeBottomSheet,
    private val fragment: FareFragment,
    private val region: Region,
) : (FareSuggestLocationInfo.SuggestLocation) -> Unit {
    override fun invoke(s: FareSuggestLocationInfo.SuggestLocation) {
        sheet.dismissAllowingStateLoss()
        fragment.confirmBookingViewModel.setRegion(region)
        // Only the place id, name, full address and coordinates are copied; every other
        // SearchResult field keeps its default.
        val suggestLocationSelect = SearchResult().apply {
            this.placeId = s.placeId
            this.name = s.addressName
            this.address = s.addressFull
            this.latitude = s.latitude
            this.longitude = s.longitude
        }
        fragment.confirmBookingViewModel.selectSuggestLocation(suggestLocationSelect)
        fragment.fareViewModel.calculateFareOnce = Once(s.confirmText)
        // The old route animation and polyline are stopped and their references nulled before the
        // map is cleared.
        fragment.routeAnimator?.cancel()
        fragment.routeAnimator = null
        fragment.routePolyline?.remove()
        fragment.routePolyline = null
        fragment.binding.mapView.clear()
        fragment.onContentRefreshed()
        fragment.updateRouteView()
        fragment.updateFareView()
        fragment.onSubscriptionRefreshed()
        // The ride request is read only after the new region and location are stored, so all three
        // fetches use the new selection.
        val cRequest = fragment.confirmBookingViewModel.copyRideRequest()
        fragment.fareViewModel.apply {
            fetchVehicleDirections(cRequest)
            findNearByDrivers(cRequest)
            fetchMarkerBanners(cRequest)
        }
    }
}
