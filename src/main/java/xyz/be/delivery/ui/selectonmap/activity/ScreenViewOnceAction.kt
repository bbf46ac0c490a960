/*
 * Sends a screen_view event naming the map location search screen each time it is invoked.
 */
package xyz.be.delivery.ui.selectonmap.activity

import xyz.be.common.tracking.BeAppTracking

internal object ScreenViewOnceAction : () -> Unit? {
    override fun invoke(): Unit? {
        // When getTracker(0) returns null, nothing is tracked and the caller gets null instead of
        // Unit.
        val tracker = BeAppTracking.getTracker(0) ?: return null
        tracker.track("screen_view", mapOf("screen_name" to "pad_map_location_search"))
        return Unit
    }
}
