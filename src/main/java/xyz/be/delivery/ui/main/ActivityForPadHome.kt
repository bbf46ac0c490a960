/*
 * Returns the activity hosting the fragment when called; throws IllegalStateException if the
 * fragment is detached at that time.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityForPadHome(
    private val fragment: Fragment
) : () -> FragmentActivity {

    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
