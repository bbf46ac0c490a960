/*
 * Hands back the fragment it was built with, unchanged, on every call.
 */
package xyz.be.customer.newHome.fragment

import androidx.fragment.app.Fragment

internal class HomeViewModelFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
