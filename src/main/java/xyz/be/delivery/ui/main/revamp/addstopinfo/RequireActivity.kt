/*
 * Returns the fragment's host activity when invoked; requireActivity throws IllegalStateException
 * if it is detached.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.fragment.app.FragmentActivity

class RequireActivity(
    private val fragment: AddStopInfoFragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
