/*
 * Returns the same fragment instance it was constructed with, on each call.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.fragment.app.Fragment

class TierKycFragmentOwner(
    private val fragment: Fragment
) : () -> Fragment {
    override operator fun invoke(): Fragment = fragment
}
