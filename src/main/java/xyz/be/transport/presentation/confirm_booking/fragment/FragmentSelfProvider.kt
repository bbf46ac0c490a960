/*
 * Returns the very fragment it was built with on every invoke, doing no lookup.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.fragment.app.Fragment

class FragmentSelfProvider(private val fragment: Fragment): Function0<Fragment> {
    override fun invoke() = fragment
}
