/*
 * Returns the fragment it was built with, as a function value.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }

}
