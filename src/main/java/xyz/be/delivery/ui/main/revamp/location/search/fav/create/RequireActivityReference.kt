/*
 * Looks up the screen's activity each time it is invoked rather than holding one.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.fragment.app.FragmentActivity

internal class RequireActivityReference(
    private val screen: CreateFAVScreen
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = screen.requireActivity()
}
