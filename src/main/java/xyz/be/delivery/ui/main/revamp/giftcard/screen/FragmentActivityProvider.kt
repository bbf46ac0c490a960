/*
 * Returns the fragment's host activity on every call through requireActivity, which throws if the
 * fragment is not attached.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider(private val fragment: Fragment) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
