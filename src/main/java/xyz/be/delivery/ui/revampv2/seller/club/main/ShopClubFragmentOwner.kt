/*
 * Returns the fragment it was built with on every call, unchanged.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.fragment.app.Fragment

class ShopClubFragmentOwner(
    private val fragment: Fragment
) : () -> Fragment {
    override operator fun invoke(): Fragment = fragment
}
