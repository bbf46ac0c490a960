/*
 * Produces the fragment's host activity on each call; throws IllegalStateException when the
 * fragment has no activity.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityForGiftCard(
    private val fragment: Fragment
) : () -> FragmentActivity {

    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
