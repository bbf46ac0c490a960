/*
 * Wraps a fragment as a zero-argument function that always returns that same fragment.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.fragment.app.Fragment

class FareFragmentFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
