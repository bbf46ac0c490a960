/*
 * Sends analytics events for the location search screen under the screen name
 * "pad_location_search". The screen view is logged directly on tracker 0, and every other event
 * goes through the trackEvent extension on BeAppTracking with a flat map of parameters. The select
 * events for favorites, saved places and results share one pattern. The place id is cut to 100
 * characters, the index is written as "parent.child" when both parts are positive, and the source
 * label gets the coordinates appended.
 */
package xyz.be.delivery.ui.main.revamp.location.search.tracking

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.core.util.select
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchViewModel

/**
 * Keeps at most the first 100 characters, so a 150-character id is sent as its first 100 and an
 * empty id stays empty.
 */
private fun truncatePlaceId(placeId: String): String =
    placeId.takeIf { it.isNotEmpty() }?.take(100) ?: ""

/**
 * If getTracker(0) returns null, the safe call skips logging and nothing is sent.
 */
fun trackScreenView(className: Class<*>) {
    BeAppTracking.getTracker(0)?.track(
        "screen_view",
        mapOf(
            "screen_name" to "pad_location_search",
            "screen_class" to className.simpleName
        )
    )
}

fun trackDataViewToggle(expanded: Boolean, preferNewAddress: Boolean) {
    // preferNewAddress chooses the "old_data" labels and expanded chooses view over collapse. For
    // example, expanded true with preferNewAddress false gives "new_data_view".
    val componentId = when {
        expanded && preferNewAddress -> "old_data_view"
        !expanded && preferNewAddress -> "old_data_collapse"
        expanded && !preferNewAddress -> "new_data_view"
        else -> "new_data_collapse"
    }
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to "pad_location_search",
            "component_id" to componentId
        )
    )
}

fun trackSuggestionShown(
    placeId: String,
    isPickup: Boolean,
    lat: Double,
    lng: Double,
    use2025: Boolean,
    hasNewAddressData: Boolean
) {
    // This event is always sent, with a fixed "N/A" display name and the location written as
    // "lat,lng", for example "10.7,106.6".
    BeAppTracking.trackEvent(
        "item_view",
        mapOf(
            "screen_name" to "pad_location_search",
            "component_id" to (if (isPickup) "list_result_pickup" else "list_result_dropoff"),
            "display_name" to "N/A",
            "user_current_location" to "$lat,$lng",
            "service_id" to "p_DL",
            "source" to "auto_complete",
            "item_id" to truncatePlaceId(placeId)
        )
    )
    // A second event is sent only when new address data exists. use2025 chooses between the two
    // labels through select.
    if (hasNewAddressData) {
        BeAppTracking.trackEvent(
            "component_view",
            mapOf(
                "screen_name" to "pad_location_search",
                "component_id" to use2025.select("old_data", "new_data")
            )
        )
    }
}

/**
 * The query length is counted in characters. The body reads no state of the view model it is given.
 */
fun trackSearchInput(model: LocationSearchViewModel, query: String, isPickup: Boolean) {
    BeAppTracking.trackEvent(
        "location_search",
        mapOf(
            "screen_name" to "pad_location_search",
            "component_id" to (if (isPickup) "input_pickup" else "input_dropoff"),
            "query" to query,
            "query_length" to query.length,
            "service_id" to "p_DL"
        )
    )
}

/**
 * With index 2 and indexChild 3 the index is sent as "2.3". With indexChild 0, or with index 0,
 * only the index is sent, as "2" or "0". A source of "recent" at 10.7,106.6 is sent as
 * "recent(10.7,106.6)".
 */
fun trackFavSelected(
    placeId: String,
    lat: Double,
    lng: Double,
    displayName: String,
    index: Int,
    indexChild: Int,
    source: String
) {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to "pad_location_search",
            "component_id" to "list_favorite_address",
            "display_name" to displayName,
            "source" to "$source($lat,$lng)",
            "item_id" to truncatePlaceId(placeId),
            "index" to (if (index > 0 && indexChild > 0) "$index.$indexChild" else index.toString())
        )
    )
}

fun trackPinMapSelect(displayName: String) {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to "pad_location_search",
            "component_id" to "btn_select_pin_map",
            "display_name" to displayName
        )
    )
}

/**
 * This follows the favorite select format exactly and differs only in its component id,
 * "list_saved_address".
 */
fun trackSavedAddressSelected(
    placeId: String,
    lat: Double,
    lng: Double,
    displayName: String,
    index: Int,
    indexChild: Int,
    source: String
) {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to "pad_location_search",
            "component_id" to "list_saved_address",
            "display_name" to displayName,
            "source" to "$source($lat,$lng)",
            "item_id" to truncatePlaceId(placeId),
            "index" to (if (index > 0 && indexChild > 0) "$index.$indexChild" else index.toString())
        )
    )
}

/**
 * isPickup picks the component id, while the index and source are formatted as in the favorite and
 * saved selects.
 */
fun trackResultSelect(
    placeId: String,
    isPickup: Boolean,
    lat: Double,
    lng: Double,
    displayName: String,
    index: Int,
    indexChild: Int,
    source: String
) {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to "pad_location_search",
            "component_id" to (if (isPickup) "list_result_pickup" else "list_result_dropoff"),
            "display_name" to displayName,
            "item_id" to truncatePlaceId(placeId),
            "index" to (if (index > 0 && indexChild > 0) "$index.$indexChild" else index.toString()),
            "source" to "$source($lat,$lng)"
        )
    )
}
