/*
 * Sends analytics events for the profile screen's entry point, with the same screen, component and
 * user id params on both. The view event is sent at most once between start() and reset(). The
 * select event is sent on every call.
 */
package xyz.be.customer.newHome.tracking

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.Data

object BeOneTracker {
    // Null while tracking is inactive; profile visibility is only tracked between start() and reset()
    private var trackedEvents: MutableMap<String, Unit>? = null

    /**
     * Read again from Data on every access, and empty when there is no user data.
     */
    private val userId: String get() = Data.getUserData()?.userId ?: ""

    fun reset() {
        trackedEvents = null
    }

    fun start() {
        trackedEvents = mutableMapOf()
    }

    fun trackProfileVisible() {
        val events = trackedEvents
        // The map works as a set, so repeated calls within one session send only one view event.
        if (events != null && !events.containsKey("beOne_profile_visible")) {
            events["beOne_profile_visible"] = Unit
            BeAppTracking.trackEvent(
                eventName = "component_view",
                params = mapOf(
                    "screen_name" to "profile",
                    "component_id" to "be_one_entry_point",
                    "user_id" to userId
                )
            )
        }
    }

    /**
     * Does not depend on start() or reset(), so it is sent even while the view event is inactive.
     */
    fun trackSelect() {
        BeAppTracking.trackEvent(
            eventName = "select",
            params = mapOf(
                "screen_name" to "profile",
                "component_id" to "be_one_entry_point",
                "user_id" to userId
            )
        )
    }
}
