/*
 * Adapts the core InternalTracker interface to BeEventTracker. Each event goes through unchanged,
 * with its level converted by toBeTrackingLevel.
 */
package xyz.be.customer.tracking

import xyz.be.core.tracking.InternalTracker
import xyz.be.core.tracking.TrackLevel
import xyz.be.tracking.BeEventTracker

class BeInternalTracker : InternalTracker {
    override fun logEvent(
        eventName: String,
        params: Map<String, Any>,
        level: TrackLevel
    ) {
        BeEventTracker.track(eventName, params, level.toBeTrackingLevel())
    }
}
