/*
 * Hosts AskLocationFragment, which asks the user for a location (pick-up or drop-off) on the search screen. The
 * intent's extras (ride_request, focus_mode and the like) become the fragment's arguments; results of screens the
 * fragment starts are passed to it.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import xyz.be.customer.new_search.ask_location.AskLocationFragment

class AskLocationActivity : SelectLocationActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, AskLocationActivity::class.java)
    }

    override fun createFragment(): Fragment = AskLocationFragment()
}
