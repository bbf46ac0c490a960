/*
 * Hosts ChangePickUpDropOffFragment, which changes the pick-up or drop-off point (or adds a stop) of a ride being
 * booked. The intent's extras (ride_request, focus_mode and the like) become the fragment's arguments; results of
 * screens the fragment starts are passed to it.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import xyz.be.customer.new_search.search_pickup_dropoff.ChangePickUpDropOffFragment

class ChangePickUpDropOffActivity : SelectLocationActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, ChangePickUpDropOffActivity::class.java)
    }

    override fun createFragment(): Fragment = ChangePickUpDropOffFragment()
}
