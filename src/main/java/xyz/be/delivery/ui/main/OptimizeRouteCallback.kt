/*
 * Handles the yes or no answer from the optimise-route bottom sheet. True tracks the optimise
 * choice and requests an optimised route. False tracks the decline and opens the booking detail
 * instead.
 */
package xyz.be.delivery.ui.main

import xyz.be.customer.R

class OptimizeRouteCallback(
    private val fragment: MainFragment,
    private val model: PadBookingModel,
) : (Boolean) -> Unit {

    override fun invoke(check: Boolean) {
        if (check) {
            trackRouteOptimizeSelect(fragment.trackingView.name,
                fragment.getString(R.string.text_optimize_route_btn)
            )
            fragment.padBooking.getOptimizeRoute(true)
        } else {
            trackRouteNotOptimizeSelect(fragment.trackingView.name,
                fragment.getString(R.string.text_optimize_route_later_btn)
            )
            model.openDetail()
        }
    }
}
