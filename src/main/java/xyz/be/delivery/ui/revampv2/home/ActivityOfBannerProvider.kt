/*
 * Returns the fragment's host activity at call time; requireActivity throws IllegalStateException
 * when the fragment is not attached.
 */
package xyz.be.delivery.ui.revampv2.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class ActivityOfBannerProvider(private val fragment: Fragment) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
