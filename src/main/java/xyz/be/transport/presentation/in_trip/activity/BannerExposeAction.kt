/*
 * Three-argument callback that relays a banner's position, its TripDetailBannerInfo.Banner and a
 * Long time value unchanged to InTripActivity.onBannerExposed.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.transport.presentation.in_trip.uistate.TripDetailBannerInfo

internal class BannerExposeAction(private val activity: InTripActivity) : Function3<Int, TripDetailBannerInfo.Banner, Long, Unit> {
    override fun invoke(position: Int, banner: TripDetailBannerInfo.Banner, time: Long) {
        InTripActivity.onBannerExposed(activity, position, banner, time)
    }
}
