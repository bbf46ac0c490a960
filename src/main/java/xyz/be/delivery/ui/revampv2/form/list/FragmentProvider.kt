/*
 * Function object that always returns the fragment it was built with.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.fragment.app.Fragment

class FragmentProvider(val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
