/*
 * Always hands back the captured fragment, so that fragment serves as the source wherever one is
 * asked for.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.fragment.app.Fragment

internal class FragmentSourceProvider(private val fragment: Fragment) :
    Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
