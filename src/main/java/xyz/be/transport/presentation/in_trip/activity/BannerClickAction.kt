/*
 * Binds an InTripActivity into a two-argument callback that relays a clicked banner's position and
 * TripDetailBannerInfo.Banner to onBannerClicked.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.transport.presentation.in_trip.uistate.TripDetailBannerInfo

internal class BannerClickAction(private val activity: InTripActivity) : Function2<Int, TripDetailBannerInfo.Banner, Unit> {
    override fun invoke(position: Int, banner: TripDetailBannerInfo.Banner) {
        InTripActivity.onBannerClicked(activity, position, banner)
    }
}
