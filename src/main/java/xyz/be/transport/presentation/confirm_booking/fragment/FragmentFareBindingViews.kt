package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.customer.databinding.FragmentFareBinding
import xyz.be.transport.presentation.confirm_booking.widgets.MapOverlayView
import xyz.be.customer.newHome.widgets.QueueSnackBar

// The names FareFragment gives to the views of fragment_fare.
internal val FragmentFareBinding.addressInfoView get() = cvAddressInfo
internal val FragmentFareBinding.middleActionView get() = cvMiddleAction
internal val FragmentFareBinding.fareDetailView get() = cvFareDetail
internal val FragmentFareBinding.bottomActionView get() = cvBottomAction
internal val FragmentFareBinding.beNowDriverInfoView get() = cvBeNowDriverInfo
internal val FragmentFareBinding.overlayContainer get() = fltOverlay
internal val FragmentFareBinding.loadingContainer get() = vLoading
internal val FragmentFareBinding.beNowContainer get() = fltBeNowContainer
internal val FragmentFareBinding.mapOverlayView get() = vMapOverlay
internal val FragmentFareBinding.frMapRouteOverlay get() = vMapOverlay
internal val FragmentFareBinding.mapView get() = vMapOverlay
internal val FragmentFareBinding.loadingView get() = vLoading
internal val FragmentFareBinding.beNowWaringLayout get() = fltBeNowContainer
// The bottom sheet is the fare detail container, a direct child of the coordinator layout.
internal val FragmentFareBinding.bottomSheetViews get() = this
internal val FragmentFareBinding.containerPayment get() = fareDetailContainer

// The route overlay's clear/reset/clearRoute all stop its animation and hide the drawn route.
internal fun MapOverlayView.clear() = hide()
internal fun MapOverlayView.reset() = hide()
internal fun MapOverlayView.clearRoute() = hide()

internal fun QueueSnackBar.hide() = dismissAll()
// Draws the pick-up to drop-off route between two screen points; it animates only when asked to redraw.
internal fun MapOverlayView.drawRoute(startX: Int, startY: Int, endX: Int, endY: Int, shouldRedraw: Boolean) {
    showRoute(startX.toFloat(), startY.toFloat(), endX.toFloat(), endY.toFloat(), animate = shouldRedraw)
}
