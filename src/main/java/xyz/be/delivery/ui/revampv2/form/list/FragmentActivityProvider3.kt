/*
 * Supplies the fragment's activity at call time; requireActivity throws while the fragment is
 * detached.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider3(val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke() = fragment.requireActivity()
}
