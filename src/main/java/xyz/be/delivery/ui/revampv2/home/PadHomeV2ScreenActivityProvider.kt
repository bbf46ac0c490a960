/*
 * Supplies the fragment's host activity on demand, resolving it at each call rather than at
 * construction.
 */
package xyz.be.delivery.ui.revampv2.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PadHomeV2ScreenActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {

    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
