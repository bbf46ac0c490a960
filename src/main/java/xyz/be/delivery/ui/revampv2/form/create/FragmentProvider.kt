/*
 * Wraps a fragment in a function that always returns that same instance.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
