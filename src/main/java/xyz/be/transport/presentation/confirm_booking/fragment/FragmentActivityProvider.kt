/*
 * Supplies the fragment's host activity on demand. requireActivity throws IllegalStateException if
 * the fragment is not attached when this is invoked.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider(private val fragment: Fragment): Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        // requireActivity() returns FragmentActivity already — no platform cast needed.
        return fragment.requireActivity()
    }
}
