/*
 * Same lazy activity lookup as FragmentActivityProvider, and it throws whenever the fragment is
 * not attached.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProviderSecond(
    private val fragment: Fragment
) : () -> FragmentActivity {

    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }

}
