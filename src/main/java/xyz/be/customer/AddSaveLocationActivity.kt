/*
 * Hosts AddSaveLocationFragment, which picks the address to save as a home, work or other saved place. The intent's
 * extras (ride_request, focus_mode and the like) become the fragment's arguments; results of screens the fragment
 * starts are passed to it.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import xyz.be.customer.new_search.save_location.AddSaveLocationFragment

class AddSaveLocationActivity : SelectLocationActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, AddSaveLocationActivity::class.java)
    }

    override fun createFragment(): Fragment = AddSaveLocationFragment()
}
