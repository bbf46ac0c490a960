/*
 * Hosts ChangePickUpFragment, which changes the pick-up point of a ride in progress. The intent's extras (ride_request,
 * focus_mode and the like) become the fragment's arguments; results of screens the fragment starts are passed to it.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import xyz.be.customer.newHome.fragment.ChangePickUpFragment

class ChangePickUpActivity : SelectLocationActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, ChangePickUpActivity::class.java)
    }

    override fun createFragment(): Fragment = ChangePickUpFragment()
}
