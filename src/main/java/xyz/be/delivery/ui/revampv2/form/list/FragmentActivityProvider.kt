/*
 * Function object that returns the fragment's activity on each call; requireActivity throws while
 * the fragment is detached.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider(val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke() = fragment.requireActivity()
}
