/*
 * Hands back the fragment's current activity when invoked, throwing IllegalStateException if the
 * fragment is detached from any activity.
 */
package xyz.be.delivery.ui.revampv2.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class ActivityOfPadHomeProvider(private val fragment: Fragment) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }

}
