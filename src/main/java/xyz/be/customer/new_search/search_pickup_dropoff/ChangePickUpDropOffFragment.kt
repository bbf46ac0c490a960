/*
 * Search screen that returns its result to the caller instead of navigating onward. A selected
 * ride request goes back as a RESULT_OK intent under "ride_request" and then the activity
 * finishes. Closing first records a "location_search" journey event.
 */
package xyz.be.customer.new_search.search_pickup_dropoff

import android.app.Activity
import android.content.Intent
import xyz.be.core.data.models.RideRequest
import xyz.be.transport.presentation.tracking.TransJourneyTracker

class ChangePickUpDropOffFragment : SearchV2Fragment() {

    override fun onRideRequestSelected(rideRequest: RideRequest) {
        activity?.also {
            Intent().also { res ->
                res.putExtra("ride_request", rideRequest)
                it.setResult(Activity.RESULT_OK, res)
                it.finish()
            }
        }
    }

    override fun closeScreen() {
        TransJourneyTracker.sendScreenView("location_search")
        super.closeScreen()
    }
}
