/*
 * Returns the same stored fragment on each call, as a () -> Fragment.
 */
package xyz.be.customer.newHome.fragment

import androidx.fragment.app.Fragment

internal class HomeFlashSaleFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
