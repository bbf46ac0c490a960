/*
 * Sends home-screen analytics events through BeAppTracking, adding screen, component and item
 * details to each one. View events go through trackOnce, which remembers fired keys in firedEvents
 * so that each key is reported at most once between startSession and clearSession. Outside a
 * session nothing is remembered, so view events fire on every call. Select, click and ad events
 * skip trackOnce and are sent on every call. The single object instance shares userId, sessionId
 * and firedEvents with every caller.
 */
package xyz.be.customer.newHome.tracking

import android.net.Uri
import java.util.UUID
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.core.tracking.trackingLocation
import xyz.be.customer.Data

object HomeTracker {
    /**
     * Read again from Data on every access, so events carry the current user's id; when no
     * user data exists, a blank id is sent.
     */
    private val userId: String get() = Data.getUserData()?.userId ?: ""
    /**
     * Non-null only between startSession and clearSession; only section display events send it, as
     * blank when there is no session.
     */
    private var sessionId: String? = null
    /**
     * Works as a set of keys, with Unit as a placeholder value; null means no session is active,
     * and then trackOnce records nothing.
     */
    private var firedEvents: MutableMap<String, Unit>? = null

    /**
     * Read again on every access, so each event gets the location at the moment it fires, for
     * example "-6.2,106.8".
     */
    private val currentLocationString: String
        get() {
            val location = BeAppTracking.trackingLocation
            return "${location.latitude},${location.longitude}"
        }

    /**
     * Reads the pickup_latlong and dropoff_latlong query values and joins them with a dash;
     * pickup_latlong=1,2 and dropoff_latlong=3,4 give "1,2-3,4". A missing parameter comes back as
     * null from getQueryParameter and is written into the template as "null".
     */
    private fun extractRouteParams(uriString: String): String {
        val uri = Uri.parse(uriString)
        val pickupLatLong = uri.getQueryParameter("pickup_latlong")
        val dropoffLatLong = uri.getQueryParameter("dropoff_latlong")
        return "$pickupLatLong-$dropoffLatLong"
    }

    // Fires the callback once per key within a session; without an active session it always fires.
    private fun trackOnce(
        key: String,
        fireEventCallback: () -> Unit
    ) {
        // The key is marked before the callback runs, so a callback that throws still counts as
        // fired and is not retried this session. A nested trackOnce with a different key, as in
        // the expenses section, still fires.
        if (firedEvents?.containsKey(key) == true) return

        // With no session the safe call skips the write, so the next identical call fires again.
        firedEvents?.set(key, Unit)
        fireEventCallback()
    }

    fun trackingOnAnyRouteDisplay(
        isFoodService: Boolean,
        vehicleId: Int,
        deeplink: String,
        position: Int
    ) {
        // The key joins vehicle id and position with an underscore, so vehicleId 4 at position 2
        // gives "RouteDisplay4_2".
        trackOnce("RouteDisplay${vehicleId}_$position") {
            // The display event labels non-food cards "route_recommendation", but the matching
            // select event uses "choose_route_recommendation".
            val component = when (isFoodService) {
                true -> "food_reorder_recommendation"
                false -> "route_recommendation"
            }
            BeAppTracking.trackEvent(
                eventName = "item_view",
                params = mapOf(
                    "screen_name" to "home",
                    "component_id" to component,
                    "service" to if (isFoodService) "food" else "ride_hailing",
                    "vehicle_id" to vehicleId,
                    "user_id" to userId,
                    "location" to extractRouteParams(deeplink),
                    "index" to position
                )
            )
        }
    }

    fun trackingOnAnySectionDisplay(componentId: String) {
        trackOnce("SectionDisplay$componentId") {
            // The expenses section also sends its own item_view, and it does so first. That event
            // has its own once-per-session key, separate from the section key.
            if (componentId == "mkp_expenses") {
                trackingOnExpenseManagementDisplay()
            }

            BeAppTracking.trackEvent(
                eventName = "component_view",
                params = mapOf(
                    "screen_name" to "home",
                    "component_id" to componentId,
                    "session_id" to (sessionId ?: "")
                )
            )
        }
    }

    private fun trackingOnExpenseManagementDisplay() {
        trackOnce("ExpenseManagementDisplay") {
            BeAppTracking.trackEvent(
                eventName = "item_view",
                params = mapOf(
                    "screen_name" to "home",
                    "component_id" to "view_expense_management_on_home"
                )
            )
        }
    }

    /**
     * Until startSession runs again, every display event fires on each call, and section events
     * send a blank session id.
     */
    fun clearSession() {
        sessionId = null
        firedEvents = null
    }

    fun startSession() {
        // A new random id per session lets section views from one session be grouped together.
        sessionId = UUID.randomUUID().toString()
        // Replacing the map, not adding to it, means keys fired in an earlier session report
        // again; calling startSession twice in a row also resets the keys.
        firedEvents = mutableMapOf()
    }

    fun trackingOnBeOneEntryPointVisibleOnHomeScreen() {
        // Uses the same component id as trackBeOneEntryPointClick, so the view and select events
        // line up.
        trackOnce("beOne_home_visible") {
            BeAppTracking.trackEvent(
                eventName = "component_view",
                params = mapOf(
                    "screen_name" to "home",
                    "component_id" to "be_one_entry_point",
                    "user_id" to userId
                )
            )
        }
    }

    fun trackingOnBookForOtherEntryPointDisplay() {
        trackOnce("BookForOtherEntryPointDisplay") {
            BeAppTracking.trackEvent(
                eventName = "item_view",
                params = mapOf(
                    "screen_name" to "home",
                    "component_id" to "book_for_other_at_home"
                )
            )
        }
    }

    fun trackingOnGuidelineAtHomeDisplay(configId: String) {
        // configId is not part of the key, so only the first guideline shown in a session is
        // reported. If currentTracker is null, no event is sent, yet the key is still marked.
        trackOnce("OnGuidelineAtHomeDisplay") {
            BeAppTracking.currentTracker?.track(
                eventName = "component_view",
                params = mapOf(
                    "screen_name" to "home",
                    "component_id" to "home_transport_guide",
                    "config_id" to configId
                )
            )
        }
    }

    fun trackingOnSuggestDropOffDisplay(
        displayName: String,
        itemPosition: Int,
        location: String
    ) {
        // The key uses display name and position but not location, so the same suggestion in the
        // same slot reports once even if its location changes.
        trackOnce("DropOffDisplay${displayName}_$itemPosition") {
            BeAppTracking.trackEvent(
                eventName = "item_view",
                params = hashMapOf(
                    "screen_name" to "home",
                    "component_id" to "suggested_drop_off",
                    "display_name" to displayName,
                    "index" to itemPosition,
                    "location" to location,
                    "user_current_location" to currentLocationString
                )
            )
        }
    }

    /**
     * Clicks are not deduplicated: every call sends an event.
     */
    fun trackExpenseManagementClick() {
        BeAppTracking.trackEvent(
            eventName = "select",
            params = mapOf(
                "screen_name" to "home",
                "component_id" to "expense_management_on_home"
            )
        )
    }

    fun trackScheduleTripClick() {
        BeAppTracking.trackEvent(
            eventName = "select",
            params = mapOf(
                "screen_name" to "home",
                "component_id" to "schedule_trip_on_home"
            )
        )
    }

    fun trackingOnScheduleEntrypointDisplayed() {
        // Shares "schedule_trip_on_home" with trackScheduleTripClick.
        trackOnce("ScheduleEntrypointDisplayed") {
            BeAppTracking.trackEvent(
                eventName = "item_view",
                params = mapOf(
                    "screen_name" to "home",
                    "component_id" to "schedule_trip_on_home"
                )
            )
        }
    }

    fun trackBookForOtherClick() {
        BeAppTracking.trackEvent(
            eventName = "select",
            params = mapOf(
                "screen_name" to "home",
                "component_id" to "book_for_other_at_home"
            )
        )
    }

    fun trackTopBarClick() {
        BeAppTracking.trackEvent(
            eventName = "select",
            params = mapOf(
                "screen_name" to "home",
                "component_id" to "top_bar"
            )
        )
    }

    fun trackSubscriptionSelect(subId: Long) {
        BeAppTracking.trackEvent(
            eventName = "select",
            params = mapOf(
                "screen_name" to "home",
                "component_id" to "card_subscription",
                "item_id" to subId
            )
        )
    }

    fun trackingOnSubscriptionSectionVisible(subId: Long) {
        // The key ignores subId, so only the first subscription shown in a session is reported.
        trackOnce("SubscriptionSectionVisible") {
            BeAppTracking.trackEvent(
                eventName = "item_view",
                params = mapOf(
                    "screen_name" to "home",
                    "component_id" to "card_subscription",
                    "item_id" to subId
                )
            )
        }
    }

    /**
     * Generic select event: the caller supplies the component id and all item details.
     */
    fun trackComponentSelect(
        componentId: String,
        displayName: String,
        itemId: String,
        index: Int,
        source: String
    ) {
        BeAppTracking.trackEvent(
            eventName = "select",
            params = mapOf(
                "screen_name" to "home",
                "component_id" to componentId,
                "index" to index,
                "display_name" to displayName,
                "item_id" to itemId,
                "source" to source
            )
        )
    }

    fun trackGuidelineSelect(configId: String) {
        // Calls the tracker directly; if currentTracker is null, nothing is sent.
        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(
                "screen_name" to "home",
                "component_id" to "select_to_transport_guide",
                "config_id" to configId
            )
        )
    }

    fun trackSuggestDropOffSelect(
        displayName: String,
        itemPosition: Int,
        location: String
    ) {
        // Has the same properties as the drop-off display event, with the live location read at
        // click time.
        BeAppTracking.trackEvent(
            eventName = "select",
            params = hashMapOf(
                "screen_name" to "home",
                "component_id" to "suggested_drop_off",
                "display_name" to displayName,
                "index" to itemPosition,
                "location" to location,
                "user_current_location" to currentLocationString
            )
        )
    }

    fun trackBeOneEntryPointClick() {
        BeAppTracking.trackEvent(
            eventName = "select",
            params = mapOf(
                "screen_name" to "home",
                "component_id" to "be_one_entry_point",
                "user_id" to userId
            )
        )
    }

    fun trackRouteRecommendationSelect(
        restaurantId: String?,
        isFoodService: Boolean,
        vehicleId: Int,
        routName: String,
        idx: Int
    ) {
        // The food label needs both a restaurant id and the food service. With isFoodService true
        // but restaurantId null, the result is "choose_route_recommendation".
        val componentId = when {
            restaurantId != null && isFoodService -> "food_reorder_recommendation"
            else -> "choose_route_recommendation"
        }
        // Unlike the other events, index is sent here as a string, for example "3".
        BeAppTracking.trackEvent(
            eventName = "select",
            params = mapOf(
                "screen_name" to "home",
                "component_id" to componentId,
                "vehicle_id" to vehicleId,
                "route" to routName,
                "user_id" to userId,
                "index" to "$idx"
            )
        )
    }

    fun trackTravelAdImpression(
        adId: String,
        campaignName: String,
        campaignId: String,
        index: Int
    ) {
        // index is zero-based on input and sent one-based, so the first ad (0) is reported as 1.
        BeAppTracking.trackEvent(
            eventName = "bead_impression",
            params = mapOf(
                "screen_name" to "home",
                "zone_id" to "be_home_travel_ads_section",
                "campaign_name" to campaignName,
                "campaign_id" to campaignId,
                "index" to (index + 1),
                "ad_id" to adId
            )
        )
    }

    fun trackTravelAdClick(
        adId: String,
        campaignName: String,
        campaignId: String,
        index: Int
    ) {
        // Same properties and one-based index as the impression event, so clicks can be matched to
        // impressions.
        BeAppTracking.trackEvent(
            eventName = "bead_click",
            params = mapOf(
                "screen_name" to "home",
                "zone_id" to "be_home_travel_ads_section",
                "campaign_name" to campaignName,
                "campaign_id" to campaignId,
                "index" to (index + 1),
                "ad_id" to adId
            )
        )
    }

    fun trackTravelAdExposure(
        adId: String,
        campaignName: String,
        campaignId: String,
        index: Int,
        exposureTimeMls: Long
    ) {
        // Pads values from 0 to 9 with a leading zero (7 gives "07"); larger and negative values
        // pass through unchanged.
        fun Int.formatToTwoDigits(): String {
            return if (this == 0) {
                "00"
            } else if (this in 1..9) {
                "0$this"
            } else {
                this.toString()
            }
        }

        // Exposure is reported as "mm:ss".
        val totalSeconds = (exposureTimeMls / 1000).toInt()
        // Integer division drops partial seconds: 125900 ms gives 125 s, which is 2 minutes and 5
        // seconds, shown as "02:05".
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // Minutes are not capped at 59, so 3725000 ms gives "62:05".
        val exposure = "${minutes.formatToTwoDigits()}:${seconds.formatToTwoDigits()}"
        BeAppTracking.trackEvent(
            eventName = "bead_exposure",
            params = mapOf(
                "screen_name" to "home",
                "zone_id" to "be_home_travel_ads_section",
                "campaign_name" to campaignName,
                "campaign_id" to campaignId,
                "index" to (index + 1),
                "ad_id" to adId,
                "exposure" to exposure
            )
        )
    }
}
