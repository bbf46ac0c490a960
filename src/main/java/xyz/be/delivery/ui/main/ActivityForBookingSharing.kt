/*
 * Hands back the activity hosting the fragment; requireActivity throws IllegalStateException if
 * the fragment is not currently attached.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityForBookingSharing(
    private val fragment: Fragment
) : () -> FragmentActivity {
    override fun invoke() : FragmentActivity = fragment.requireActivity()
}
