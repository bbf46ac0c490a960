/*
 * Zero-argument callback that runs applyStopInfo on the fragment's padBooking.
 */
package xyz.be.delivery.ui.main

internal class ApplyStopInfoAction(private val fragment: MainFragment) : () -> Unit {
    override fun invoke() {
        fragment.padBooking.applyStopInfo()
    }
}
