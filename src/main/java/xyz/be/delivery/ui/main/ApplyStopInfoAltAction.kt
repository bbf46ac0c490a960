/*
 * Zero-argument callback that runs applyStopInfoAlt on the fragment's padBooking.
 */
package xyz.be.delivery.ui.main

internal class ApplyStopInfoAltAction(private val fragment: MainFragment) : () -> Unit {
    override fun invoke() {
        fragment.padBooking.applyStopInfoAlt()
    }
}
