/*
 * A no-argument callback that passes each invocation on to the activity's forwardPanelRefresh.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class PanelRefreshAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.forwardPanelRefresh(activity)
    }

}
