/*
 * Hands out the fragment's host activity on each call; requireActivity throws
 * IllegalStateException while the fragment is detached.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider(
    private val fragment: Fragment
) : Function0<FragmentActivity> {

    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
