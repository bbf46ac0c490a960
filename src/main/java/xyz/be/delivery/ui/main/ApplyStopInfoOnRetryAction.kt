/*
 * Retry callback doing the same call as ApplyStopInfoAction: applyStopInfo on padBooking.
 */
package xyz.be.delivery.ui.main

internal class ApplyStopInfoOnRetryAction(private val fragment: MainFragment) : () -> Unit {
    override fun invoke() {
        fragment.padBooking.applyStopInfo()
    }
}
