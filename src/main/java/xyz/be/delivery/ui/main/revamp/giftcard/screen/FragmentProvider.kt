/*
 * Returns the fragment it was built with, so it can be passed wherever a Function0<Fragment>
 * producer is expected.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
