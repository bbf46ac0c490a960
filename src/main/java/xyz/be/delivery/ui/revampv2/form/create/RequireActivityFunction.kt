/*
 * Gives the screen's host activity on each call, and throws if the screen is detached.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.fragment.app.FragmentActivity

internal class RequireActivityFunction(
    val screen: CreateDeliFormScreen,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = screen.requireActivity()
}
