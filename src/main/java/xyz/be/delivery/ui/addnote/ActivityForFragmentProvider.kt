/*
 * Returns the fragment's host activity when invoked; requireActivity throws if the fragment is not
 * attached.
 */
package xyz.be.delivery.ui.addnote

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class ActivityForFragmentProvider(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
