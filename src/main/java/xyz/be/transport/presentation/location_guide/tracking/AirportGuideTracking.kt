/*
 * Sends analytics events for the transport guide's screens and controls: the children screen, the
 * parent screen, location search, the map, pickup confirmation and the in-trip ride screen. Each
 * function looks up the current tracker and sends one event: "screen_view" for a whole screen,
 * "component_view" when a guide entry point is shown, and "select" for a tap. The screen and
 * control names are fixed strings, and the caller supplies only the config id. The object keeps no
 * state, so the functions can be called in any order and as often as needed.
 */
package xyz.be.transport.presentation.location_guide.tracking

import xyz.be.common.tracking.BeAppTracking

/**
 * This is a singleton with no fields, and every function just forwards one event to whichever
 * tracker is current when it is called.
 */
object AirportGuideTracking {
    // The singleton as callers name it: AirportGuideTracking.instance.trackX(...).
    val instance: AirportGuideTracking get() = this

    fun trackTransportGuideChildrenScreen(configChildrenId: String) {
        // The safe call means that when getCurrentTracker() returns null, nothing is sent and the
        // event is dropped, not queued for later.
        BeAppTracking.currentTracker?.run {
            // Children-screen events send the id under "config_children_id", while location
            // search, map, pickup and ride events use "config_id", so the two kinds of id stay
            // separate downstream.
            track("screen_view", mapOf("screen_name" to "transport_guide_children", "config_children_id" to configChildrenId))
        }
    }

    fun trackChildrenUsePoiSelect(configChildrenId: String) {
        BeAppTracking.currentTracker?.run {
            track("select", mapOf("screen_name" to "transport_guide_children", "component_id" to "use_the_poi", "config_children_id" to configChildrenId))
        }
    }

    fun trackLocationSearchGuideView(configId: String) {
        BeAppTracking.currentTracker?.run {
            // "component_view" records that the guide entry point was shown on the search screen,
            // and the matching "select" below records the tap on it.
            track("component_view", mapOf("screen_name" to "location_search", "component_id" to "location_search_transport_guide", "config_id" to configId))
        }
    }

    fun trackLocationSearchSelect(configId: String) {
        BeAppTracking.currentTracker?.run {
            track("select", mapOf("screen_name" to "location_search", "component_id" to "select_to_transport_guide", "config_id" to configId))
        }
    }

    fun trackChooseOnMapSelect(configId: String) {
        BeAppTracking.currentTracker?.run {
            track("select", mapOf("screen_name" to "map", "component_id" to "choose_on_map", "config_id" to configId))
        }
    }

    fun trackMapConfirmPickUpSearchView(configId: String) {
        BeAppTracking.currentTracker?.run {
            track("component_view", mapOf("screen_name" to "map", "component_id" to "confirm_pick_up_search_transport_guide", "config_id" to configId))
        }
    }

    /**
     * This event shares its component_id with the map and in-trip views, so the three are told
     * apart only by screen_name.
     */
    fun trackConfirmPickUpSearchView(configId: String) {
        BeAppTracking.currentTracker?.run {
            track("component_view", mapOf("screen_name" to "ride_confirm_pickup", "component_id" to "confirm_pick_up_search_transport_guide", "config_id" to configId))
        }
    }

    fun trackConfirmPickUpSelect(configId: String) {
        BeAppTracking.currentTracker?.run {
            track("select", mapOf("screen_name" to "ride_confirm_pickup", "component_id" to "confirm_pick_up", "config_id" to configId))
        }
    }

    fun trackRideInTripSearchView(configId: String) {
        BeAppTracking.currentTracker?.run {
            track("component_view", mapOf("screen_name" to "ride_in_trip", "component_id" to "confirm_pick_up_search_transport_guide", "config_id" to configId))
        }
    }

    fun trackRideInTripSelect(configId: String) {
        BeAppTracking.currentTracker?.run {
            track("select", mapOf("screen_name" to "ride_in_trip", "component_id" to "ride_in_trip", "config_id" to configId))
        }
    }

    fun trackParentScreenView(configId: String) {
        BeAppTracking.currentTracker?.run {
            track("screen_view", mapOf("screen_name" to "transport_guide_parent", "config_id" to configId))
        }
    }

    /**
     * This event is sent from the parent screen but keyed by "config_children_id", so each tap is
     * tied to the child entry that was chosen, not to the parent config.
     */
    fun trackParentUsePoiSelect(configChildrenId: String) {
        BeAppTracking.currentTracker?.run {
            track("select", mapOf("screen_name" to "transport_guide_parent", "component_id" to "use_the_poi", "config_children_id" to configChildrenId))
        }
    }

    fun trackParentViewDetailSelect(configChildrenId: String) {
        BeAppTracking.currentTracker?.run {
            track("select", mapOf("screen_name" to "transport_guide_parent", "component_id" to "view_detail", "config_children_id" to configChildrenId))
        }
    }
}
