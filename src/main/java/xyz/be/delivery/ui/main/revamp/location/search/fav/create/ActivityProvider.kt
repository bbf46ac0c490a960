/*
 * Supplies a fragment's activity lazily; requireActivity throws when the fragment is not attached.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityProvider(
    private val fragment: Fragment
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
