/*
 * Returns the fragment's current activity whenever invoked, and throws if the fragment is not
 * attached.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider2(val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke() = fragment.requireActivity()
}
