/*
 * A no-argument callback that runs forwardBannerAction and then onDriverRouteChanged on the
 * activity, always in that order.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class BannerAndRouteAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.forwardBannerAction(activity)
        InTripActivity.onDriverRouteChanged(activity)
    }

}
