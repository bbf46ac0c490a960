/*
 * Hosts BeFarSelectionFragment, which reviews the ride and lets the user choose among the fare options. The intent's
 * extras (ride_request, focus_mode and the like) become the fragment's arguments; results of screens the fragment
 * starts are passed to it.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import xyz.be.customer.newHome.fragment.BeFarSelectionFragment

class BeFarSelectionActivity : SelectLocationActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, BeFarSelectionActivity::class.java)
    }

    override fun createFragment(): Fragment = BeFarSelectionFragment()
}
