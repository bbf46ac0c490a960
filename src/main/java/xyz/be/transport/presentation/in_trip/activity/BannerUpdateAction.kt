/*
 * Binds an InTripActivity into a two-argument callback that passes a banner's position and
 * TripDetailBannerInfo.Banner unchanged to forwardBannerUpdate.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.transport.presentation.in_trip.uistate.TripDetailBannerInfo

internal class BannerUpdateAction(private val activity: InTripActivity) : Function2<Int, TripDetailBannerInfo.Banner, Unit> {
    override fun invoke(position: Int, banner: TripDetailBannerInfo.Banner) {
        InTripActivity.forwardBannerUpdate(activity, position, banner)
    }
}
