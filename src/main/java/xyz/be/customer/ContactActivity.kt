/*
 * Hosts ContactFragment, which shows the contact screen. The intent's extras (ride_request, focus_mode and the
 * like) become the fragment's arguments; results of screens the fragment starts are passed to it.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import xyz.be.customer.newHome.fragment.ContactFragment

class ContactActivity : SelectLocationActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, ContactActivity::class.java)
    }

    override fun createFragment(): Fragment = ContactFragment()
}
