/*
 * Provides the fragment's host activity lazily. requireActivity throws IllegalStateException if
 * the fragment is not attached yet.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FareFragmentSharedActivityProvider(
    private val fragment: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
