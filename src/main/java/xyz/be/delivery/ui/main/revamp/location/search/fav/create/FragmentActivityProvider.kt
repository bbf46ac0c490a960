/*
 * Supplies the fragment's host activity at each call; requireActivity throws when the fragment is
 * detached.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider(private val fragment: Fragment) :
    Function0<FragmentActivity> {
    override fun invoke() = fragment.requireActivity()
}
