/*
 * Always returns the captured fragment itself, unchanged, for callers expecting a
 * fragment-producing function.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.fragment.app.Fragment

internal class FragmentOwnerProvider(private val `$this_activityViewModel`: Fragment) :
    Function0<Fragment> {
    override fun invoke(): Fragment {
        return `$this_activityViewModel`
    }
}
