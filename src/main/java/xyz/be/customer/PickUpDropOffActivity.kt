/*
 * Hosts PickUpDropOffFragment, which searches the pick-up and drop-off points of a new ride. The intent's extras
 * (ride_request, focus_mode and the like) become the fragment's arguments; results of screens the fragment starts are
 * passed to it.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import xyz.be.customer.new_search.search_pickup_dropoff.PickUpDropOffFragment

class PickUpDropOffActivity : SelectLocationActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, PickUpDropOffActivity::class.java)
    }

    override fun createFragment(): Fragment = PickUpDropOffFragment()

    /** Called by the search fragment when the search is done: closes this screen. */
    fun completeSearch() {
        finish()
    }
}
