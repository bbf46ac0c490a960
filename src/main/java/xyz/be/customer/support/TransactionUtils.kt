/*
 * Fragment transactions of AddPlaceActivity: the first screen is the saved-address list, the next
 * one the form that adds or edits an address. Each fragment goes into the container and onto the
 * back stack under its class name, which the activity reads back as the fragment's tag.
 */
package xyz.be.customer.support

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import xyz.be.customer.fragments.AddToAddressBookFragment
import xyz.be.customer.fragments.DeliveryAddressesFragment

class TransactionUtils {

    fun showInitialFragment(activity: FragmentActivity, container: View) {
        show(activity, container, DeliveryAddressesFragment.newInstance())
    }

    fun showFragment(activity: FragmentActivity, container: View, bundle: Bundle?) {
        show(activity, container, AddToAddressBookFragment.newInstance(bundle))
    }

    private fun show(activity: FragmentActivity, container: View, fragment: Fragment) {
        val tag = fragment.javaClass.name
        activity.supportFragmentManager.beginTransaction()
            .replace(container.id, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }
}
