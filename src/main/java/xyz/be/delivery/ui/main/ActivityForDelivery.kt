/*
 * Gives the fragment's host activity when invoked; calling it before attach or after detach throws
 * IllegalStateException.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityForDelivery(
    private val fragment: Fragment
) : () -> FragmentActivity {

    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
