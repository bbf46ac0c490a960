/*
 * Sends analytics events for cancelling a ride, finding a new driver and related pop-ups through
 * BeAppTracking. Every method builds a map of string keys to values and passes it to the tracker
 * from BeAppTracking.currentTracker, with an action type of select, component_view, item_view or
 * screen_view. If tracker() returns null, the event is not sent. Most methods fix screen_name to
 * list_cancel_reason_screen_update or ride_in_trip and take only the engagement id and sometimes a
 * display name from the caller. The methods share no state, so each call stands alone and they can
 * be made in any order.
 */
package xyz.be.transport.presentation.cancel_ride.tracking

import xyz.be.common.tracking.BeAppTracking

/**
 * A stateless singleton, so callers need no instance or setup, and every method looks up the
 * tracker again on each call.
 */
object CancelRideTracker {
    /**
     * Generic select event where the caller supplies both screen and component ids; unlike most
     * methods here, the engagement id is sent under request_id rather than source.
     */
    fun trackSelect(
        screenName: String,
        componentId: String,
        engagementId: String
    ) {
        // If tracker() is null, the safe call skips track and Kotlin does not evaluate its
        // arguments either, so the params map is not even built.
        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(
                "screen_name" to screenName,
                "component_id" to componentId,
                "request_id" to engagementId,
            )
        )
    }

    /**
     * The screen name comes from the caller while the component id is fixed; as in trackSelect,
     * the engagement id is keyed request_id.
     */
    fun trackCancellationFeeWarningView(
        screenName: String,
        engagementId: String
    ) {
        BeAppTracking.currentTracker?.track(
            eventName = "component_view",
            params = mapOf(
                "screen_name" to screenName,
                "component_id" to "cancellation_fee_warining_pop_up",
                "request_id" to engagementId,
            )
        )
    }

    /**
     * index is taken as a String and sent unchanged, so whether it counts from zero or one depends
     * on how the caller formats it.
     */
    fun trackCancelReasonRatioSelect(
        engagementId: String,
        displayName: String,
        index: String,
    ) {
        // The five pairs have distinct keys, so mapOf keeps all of them and no entry overwrites
        // another.
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "sl_cancel_reason_ratio")
        val source = Pair("source", engagementId)
        val displayNameEntry = Pair("display_name", displayName)
        val indexEntry = Pair("index", index)

        // Entries reach the tracker in the order they were passed to mapOf, because mapOf keeps
        // insertion order.
        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName, source, displayNameEntry, indexEntry),
        )

    }

    /**
     * Sends screen, component, source and display_name; it shares this shape with most select
     * events on the cancel reason screen.
     */
    fun trackConfirmCancelTripSelect(
        engagementId: String,
        displayName: String
    ) {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "slc_confirm_cancel_trip_pu")
        val source = Pair("source", engagementId)
        val displayNameEntry = Pair("display_name", displayName)

        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName, source, displayNameEntry),
        )

    }

    /**
     * A component_view event with the same four entries as the select events around it, so a view
     * and a later selection share screen, source and display name.
     */
    fun trackSuggestChangePickupView(
        engagementId: String,
        displayName: String
    ) {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "bts_suggest_change_pick_up")
        val source = Pair("source", engagementId)
        val displayNameEntry = Pair("display_name", displayName)

        BeAppTracking.currentTracker?.track(
            eventName = "component_view",
            params = mapOf(screenName, eventName, source, displayNameEntry),
        )

    }

    /**
     * Same entries as trackSuggestChangePickupView but sent as a select with its own component id,
     * so the two can be told apart.
     */
    fun trackConfirmChangePickupSelect(engagementId: String, displayName: String) {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "slc_confirm_change_pick_up")
        val source = Pair("source", engagementId)
        val displayNameEntry = Pair("display_name", displayName)

        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName, source, displayNameEntry),
        )
    }

    /**
     * Sends screen, component and source, with no display name.
     */
    fun trackCloseCancelListSelect(engagementId: String) {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "close_bts_cancel_list")
        val source = Pair("source", engagementId)

        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName, source),
        )
    }

    /**
     * Takes no engagement id, so the event has no source entry and carries only screen and
     * component.
     */
    fun trackCloseCancelScreen() {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "btn_close_cancel_screen")


        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName),
        )
    }

    /**
     * Differs from trackConfirmCancelTripSelect only in its component id; the caller decides which
     * of the two to send.
     */
    fun trackConfirmCancelTripFnSelect(engagementId: String, displayName: String) {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "slc_confirm_cancel_trip_fn")
        val source = Pair("source", engagementId)
        val displayNameEntry = Pair("display_name", displayName)

        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName, source, displayNameEntry),
        )
    }

    /**
     * Like trackCloseCancelScreen, sends only screen and component, with no source.
     */
    fun trackContinueWaitingForDriver() {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "continue_waiting_for_driver_btn")

        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName),
        )

    }

    /**
     * Uses the ride_in_trip screen. Events on that screen all send source, and only
     * trackReasonFindNewDriverSelect also sends display_name.
     */
    fun trackFindNewDriverInTripView(engagementId: String) {
        val screenName = Pair("screen_name", "ride_in_trip")
        val eventName = Pair("component_id", "bts_suggest_find_new_driver_in_trip")
        val source = Pair("source", engagementId)

        BeAppTracking.currentTracker?.track(
            eventName = "component_view",
            params = mapOf(screenName, eventName, source),
        )
    }
    /**
     * The cancel reason screen counterpart of trackFindNewDriverInTripView, also sending the
     * display name.
     */
    fun trackFindNewDriverView(engagementId: String, displayName: String) {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "bts_suggest_find_new_driver")
        val source = Pair("source", engagementId)
        val displayNameEntry = Pair("display_name", displayName)

        BeAppTracking.currentTracker?.track(
            eventName = "component_view",
            params = mapOf(screenName, eventName, source, displayNameEntry),
        )
    }

    /**
     * Sent as item_view, not component_view, with only screen, component and source.
     */
    fun trackFindNowButtonView(engagementId: String) {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "find_now_btn_new")
        val source = Pair("source", engagementId)


        BeAppTracking.currentTracker?.track(
            eventName = "item_view",
            params = mapOf(screenName, eventName, source),
        )
    }

    /**
     * An item_view on ride_in_trip, with only screen, component and source.
     */
    fun trackFindNewDriverDetailView(engagementId: String) {
        val screenName = Pair("screen_name", "ride_in_trip")
        val eventName = Pair("component_id", "find_new_driver_in_trip_detail")
        val source = Pair("source", engagementId)

        BeAppTracking.currentTracker?.track(
            eventName = "item_view",
            params = mapOf(screenName, eventName, source),
        )
    }

    /**
     * A select on ride_in_trip that sends source but no display name or index.
     */
    fun trackFindNewDriverButtonSelect(engagementId: String) {
        val screenName = Pair("screen_name", "ride_in_trip")
        val eventName = Pair("component_id", "st_find_new_driver_btn")
        val source = Pair("source", engagementId)

        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName, source),
        )
    }

    /**
     * The select counterpart of trackFindNowButtonView; it adds display_name to the same screen
     * and source.
     */
    fun trackFindNowButtonSelect(engagementId: String,displayName: String) {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "slc_find_now_btn_new")
        val source = Pair("source", engagementId)
        val displayNameEntry = Pair("display_name", displayName)

        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName, source, displayNameEntry),
        )
    }

    /**
     * index is an Int here, unlike the String index in trackCancelReasonRatioSelect, so the params
     * map mixes String and Int values and its value type is inferred as a common supertype.
     */
    fun trackSubmitReasonFindNewDriverSelect(engagementId: String, index: Int) {
        val screenName = Pair("screen_name", "ride_in_trip")
        val eventName = Pair("component_id", "submit_slc_reason_find_new_driver_in_trip")
        val source = Pair("source", engagementId)
        val displayName = Pair("index", index)

        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName, source,displayName)
        )
    }

    /**
     * Select on the cancel reason screen sending screen, component, source and display_name.
     */
    fun trackConfirmFindNewDriverSelect(engagementId: String, displayName: String) {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")
        val eventName = Pair("component_id", "slc_confirm_find_new_driver")
        val source = Pair("source", engagementId)
        val displayNameEntry = Pair("display_name", displayName)

        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName, source, displayNameEntry),
        )
    }

    /**
     * A select on ride_in_trip that sends the display name alongside source.
     */
    fun trackReasonFindNewDriverSelect(engagementId: String, displayName: String) {
        val screenName = Pair("screen_name", "ride_in_trip")
        val eventName = Pair("component_id", "slc_reason_find_new_driver_in_trip")
        val source = Pair("source", engagementId)
        val displayNameEntry = Pair("display_name", displayName)

        BeAppTracking.currentTracker?.track(
            eventName = "select",
            params = mapOf(screenName, eventName, source, displayNameEntry),
        )
    }

    /**
     * Screen view for the cancel reason list: the map holds screen_name alone, with no component
     * id or source.
     */
    fun trackCancelReasonScreenView() {
        val screenName = Pair("screen_name", "list_cancel_reason_screen_update")

        BeAppTracking.currentTracker?.track(
            eventName = "screen_view",
            params = mapOf(screenName),
        )
    }

    /**
     * The caller supplies the screen name, so this error popup event can be reported from
     * different screens; the local is called screenNameEntry because the parameter already uses
     * screenName.
     */
    fun trackFindDriverErrorPopupView(engagementId: String, screenName: String) {
        val screenNameEntry = Pair("screen_name", screenName)
        val eventName = Pair("component_id", "popup_find_driver_error")
        val source = Pair("source", engagementId)


        BeAppTracking.currentTracker?.track(
            eventName = "component_view",
            params = mapOf(screenNameEntry, eventName, source),
        )
    }

    /**
     * An item_view on ride_in_trip sending only screen, component and source.
     */
    fun trackUpgradeVehicleMessageView(engagementId: String) {
        val screenName = Pair("screen_name", "ride_in_trip")
        val eventName = Pair("component_id", "msg_upgrade_vehicle_in_trip")
        val source = Pair("source", engagementId)


        BeAppTracking.currentTracker?.track(
            eventName = "item_view",
            params = mapOf(screenName, eventName, source),
        )
    }
}
