/*
 * Extension functions on BeAppTracking turn UI, search, booking and payment actions into named
 * analytics events. Each event is built as a map from string keys to values and handed to a
 * tracker's track call. Most functions send through currentTracker, while a few pick trackers by
 * the index passed to getTracker (0, 1 or 2) and report one action to several of them under
 * different event names and keys. Every send uses a safe call, so a null tracker silently drops
 * that event and nothing else happens. Functions that report position read trackingLocation once
 * at call time and format it as "latitude,longitude"; none keep state or depend on call order.
 */
package xyz.be.customer.platform.tracking

import android.os.Build
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.PointOfInterest
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.tracking.trackingLocation
import xyz.be.core.tracking.trackingUserId
import xyz.be.customer.MyApplication
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.model.Booking
import xyz.be.customer.newHome.model.ErrorData
import xyz.be.customer.newHome.model.RideType
import xyz.be.customer.v3.utils.isBlankOrNull
import xyz.be.transport.presentation.tracking.TransEntryPoint

/**
 * Sends the same three-key payload twice, under a tracker-specific event name to the tracker at
 * index 2 and as a generic "select" to the one at index 0. Each send is null-checked on its own,
 * so a missing tracker at one index does not stop the other send.
 */
fun BeAppTracking.trackBookForOthersConfirm(source: String) {
    getTracker(2)?.track(
        eventName = "clever_tap_book_for_others_select_button_confirm",
        params = mapOf(
            "screen_name" to "ride_confirm_booking",
            "component_id" to "button_confirm_book_for_others",
            "source" to source
        )
    )
    getTracker(0)?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to "ride_confirm_booking",
            "component_id" to "button_confirm_book_for_others",
            "source" to source
        )
    )
}

fun BeAppTracking.trackFillDropOff(focusMode: FocusMode, searchResult: SearchResult) {
    // Enum entries are single instances, so this identity check behaves like != here. Any focus
    // mode other than DROP_OFF returns before anything is sent.
    if (focusMode !== FocusMode.DROP_OFF) return

    // The display name is resolved with the application instance as context. A null name or
    // placeId becomes an empty string, while latitude and longitude are stringified as they are.
    currentTracker?.track(
        eventName = "ride_fill_dropoff",
        params = mapOf(
            "address_name" to searchResult.getNameForText(MyApplication.getInstance()).orEmpty(),
            "place_id" to searchResult.placeId.orEmpty(),
            "lat" to searchResult.latitude.toString(),
            "long" to searchResult.longitude.toString()
        )
    )
}

fun BeAppTracking.trackDropOffSelectedOnMap(focusMode: FocusMode, searchResult: SearchResult) {
    if (focusMode != FocusMode.DROP_OFF) return
    // Position is read once, so user_latlong reflects whatever trackingLocation holds at the
    // moment of the call, not when the result was picked.
    val locationStateFlow = trackingLocation
    val location = locationStateFlow
    currentTracker?.track(
        eventName = "ride_select_dropoff_on_map",
        params = mapOf(
            "dropoff_location" to (searchResult.address ?: ""),
            "place_id" to (searchResult.placeId ?: ""),
            "dropoff_latlong" to "${searchResult.latitude},${searchResult.longitude}",
            "user_latlong" to "${location.latitude},${location.longitude}"
        )
    )
}

fun BeAppTracking.trackDropOffSuggestionSelected(focusMode: FocusMode, position: Int, searchResult: SearchResult) {
    if (focusMode != FocusMode.DROP_OFF) return

    // 0 = saved place without keyword || 1 = recommend || 2 = saved place with keyword || 3 = searched
    var type = -1
    // Maps the result type to the codes listed above; the keyword decides between the two
    // saved-place codes. For example, SAVED with keyword "cafe" gives 2, HOME with a blank or null
    // keyword gives 0, and any type not listed keeps -1.
    when (searchResult.type) {
        SearchResult.Type.HOME, SearchResult.Type.WORK, SearchResult.Type.SAVED-> {
            type = if (searchResult.keyword.isBlankOrNull) 0 else 2
        }
        SearchResult.Type.RECOMMEND -> type = 1
        SearchResult.Type.SEARCHED -> type = 3
        else -> {}
    }
    val locationStateFlow = trackingLocation
    val location = locationStateFlow
    // The keyword is sent as it is (null as ""), next to the 1-based or 0-based position the
    // caller passes; position is not adjusted here.
    currentTracker?.track(
        eventName = "ride_select_dropoff_on_sugesstion",
        params = mapOf(
            "pos_sugesstion" to position.toString(),
            "type" to type.toString(),
            "keyword" to (searchResult.keyword ?: ""),
            "place_id" to (searchResult.placeId ?: ""),
            "dropoff_latlong" to "${searchResult.latitude},${searchResult.longitude}",
            "user_latlong" to "${location.latitude},${location.longitude}"
        )
    )
}

/**
 * Every nullable argument is replaced by "", so all five keys are always present even when the
 * caller has nothing to report.
 */
fun BeAppTracking.trackSelectWithSourceItem(
    screenName: String?,
    componentId: String?,
    displayName: String?,
    source: String?,
    itemId: String?
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to (screenName ?: ""),
            "component_id" to (componentId ?: ""),
            "display_name" to (displayName ?: ""),
            "source" to (source ?: ""),
            "item_id" to (itemId ?: "")
        )
    )
}


/**
 * Sends a single-key event; screenName is passed through unchanged.
 */
fun BeAppTracking.trackScreenView(screenName: String) {
    currentTracker?.track(
        eventName = "screen_view",
        params = mapOf("screen_name" to screenName)
    )
}

fun BeAppTracking.trackLocationSearch(
    screenName: String,
    keyword: String,
    focusMode: FocusMode,
    serviceId: String,
) {
    // This when is an expression with no else branch, so it must cover every FocusMode entry;
    // adding a new entry stops this line from compiling until a component id is chosen for it.
    val componentId = when (focusMode) {
        FocusMode.PICK_UP -> "input_pickup"
        FocusMode.STOP_POINT -> "input_stop_point"
        FocusMode.DROP_OFF -> "input_dropoff"
    }
    // query_length is the character count of keyword, so an empty query reports "0" and "ben"
    // reports "3".
    currentTracker?.track(
        eventName = "location_search",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "service_id" to serviceId,
            "query" to keyword,
            "query_length" to keyword.length.toString(),
        )
    )
}

fun BeAppTracking.trackSearchResultItemViewWithFocus(
    screenName: String,
    searchResult: SearchResult,
    focusMode: FocusMode,
    serviceId: String,
) {
    // Uses the same focus-to-component mapping as trackLocationSearch and trackMapInteraction; the
    // three copies must be kept in step by hand.
    val componentId = when (focusMode) {
        FocusMode.PICK_UP -> "input_pickup"
        FocusMode.STOP_POINT -> "input_stop_point"
        FocusMode.DROP_OFF -> "input_dropoff"
    }
    val locationStateFlow = trackingLocation
    val location = locationStateFlow
    // The source field joins the result's source with the user position, e.g. source X at
    // 10.77,106.70 becomes "X(10.77,106.70)". If source were null, the string template would print
    // the text "null" there.
    currentTracker?.track(
        eventName = "item_view",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "display_name" to (searchResult.name ?: ""),
            "user_current_location" to "${location.latitude},${location.longitude}",
            "service_id" to serviceId,
            "source" to "${searchResult.source}(${location.latitude},${location.longitude})",
        )
    )
}

fun BeAppTracking.trackSearchResultItemView(
    screenName: String,
    searchResult: SearchResult,
    componentId: String,
    serviceId: String,
) {
    val locationStateFlow = trackingLocation
    val location = locationStateFlow
    // item_id prefers the result id and falls back to placeId only when the id prints as "0". For
    // example, id 0 with placeId "abc" sends "abc", and id 0 with no placeId sends "".
    currentTracker?.track(
        eventName = "item_view",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "display_name" to (searchResult.name ?: ""),
            "user_current_location" to "${location.latitude},${location.longitude}",
            "service_id" to serviceId,
            "source" to searchResult.providerSource,
            "item_id" to (searchResult.id.toString().takeIf { it != "0" } ?: searchResult.placeId ?: ""),
        )
    )
}

/**
 * Like trackSelectWithSourceItem, but a missing index is reported as "NA" rather than dropped, and
 * item_id is omitted instead of being sent blank.
 */
fun BeAppTracking.trackSelectWithIndex(
    screenName: String,
    source: String,
    componentId: String,
    displayName: String?,
    itemId: String?,
    index: Int?,
) {
    currentTracker?.track(
        eventName = "select",
        params = mutableMapOf(
            "screen_name" to screenName,
            "source" to source,
            "component_id" to componentId,
            "display_name" to (displayName ?: ""),
            "index" to (index?.toString() ?: "NA"),
        ).apply {
            // item_id is added only when present, so consumers see no key at all for null, unlike
            // display_name which becomes "".
            if (itemId != null) {
                put("item_id", itemId)
            }
        }
    )
}

fun BeAppTracking.trackSelectItemWithIndex(
    screenName: String,
    componentId: String,
    itemId: String,
    index: String,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "item_id" to itemId,
            "index" to index,
        )
    )
}

fun BeAppTracking.trackSearchResultSelect(
    screenName: String,
    searchResult: SearchResult,
    componentId: String,
    position: String,
) {
    val locationStateFlow = trackingLocation
    val location = locationStateFlow
    // Uses the same item_id fallback as trackSearchResultItemView. The position text is sent as
    // index unchanged, and source carries the position-tagged form used by
    // trackSearchResultItemViewWithFocus.
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "display_name" to (searchResult.name ?: ""),
            "item_id" to (searchResult.id.toString().takeIf { it != "0" } ?: searchResult.placeId ?: ""),
            "index" to position,
            "source" to "${searchResult.source}(${location.latitude},${location.longitude})",
        )
    )
}

fun BeAppTracking.trackPoiSelect(
    screenName: String,
    poi: PointOfInterest,
    componentId: String,
    position: String,
    displayName: String?,
) {
    val locationStateFlow = trackingLocation
    val location = locationStateFlow
    // The PointOfInterest supplies only the position-tagged source; the display name comes from
    // the caller and no item_id is sent.
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "source" to "${poi.source}(${location.latitude},${location.longitude})",
            "index" to position,
            "display_name" to (displayName ?: ""),
        )
    )
}

fun BeAppTracking.trackComponentView(
    screenName: String,
    componentId: String,
) {
    currentTracker?.track(
        eventName = "component_view",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
        )
    )
}

fun BeAppTracking.trackSelectItem(
    screenName: String,
    componentId: String,
    itemId: String,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "item_id" to itemId,
        )
    )
}

/**
 * A null itemId becomes "", and the Int index is sent as its decimal text.
 */
fun BeAppTracking.trackSelectItemIndex(
    screenName: String,
    componentId: String,
    itemId: String?,
    index: Int,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "item_id" to (itemId ?: ""),
            "index" to index.toString(),
        )
    )
}

fun BeAppTracking.trackSelect(
    screenName: String,
    componentId: String,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
        )
    )
}

fun BeAppTracking.trackSelectOptionalIndex(
    screenName: String,
    componentId: String,
    index: Int?,
) {
    // A null index is sent as an empty string here, whereas trackSelectWithIndex sends "NA" for
    // the same case.
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "index" to (index?.toString() ?: ""),
        )
    )
}

fun BeAppTracking.trackSelectDisplayName(
    screenName: String,
    componentId: String,
    displayName: String?,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "display_name" to (displayName ?: ""),
        )
    )
}

fun BeAppTracking.trackSelectComponent(
    screenName: String,
    componentId: String,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
        )
    )
}

fun BeAppTracking.trackSelectAmountSource(
    screenName: String,
    componentId: String,
    source: String,
    amount: String,
) {
    // The amount is reported under the "index" key. display_name and duration_type are fixed
    // constants that do not depend on any argument.
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "source" to source,
            "index" to amount,
            "display_name" to "Xong",
            "duration_type" to "4",
        )
    )
}

fun BeAppTracking.trackSelectItemSource(
    screenName: String,
    componentId: String,
    itemId: String,
    source: String?,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "item_id" to itemId,
            "source" to (source ?: ""),
        )
    )
}

fun BeAppTracking.trackHomeTapDropOff() {
    // Sends an event with no properties at all.
    currentTracker?.track(
        eventName = "ride_home_tap_dropoff",
        params = emptyMap<String, Any>()
    )
}

fun BeAppTracking.trackSelectUserId(
    screenName: String,
    componentId: String,
    userId: String,
) {
    // The user id is sent under the key "userid", without the underscore used by other events.
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "userid" to userId,
        )
    )
}

fun BeAppTracking.trackSelectDisplay(
    screenName: String,
    componentId: String,
    displayName: String?,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "display_name" to (displayName ?: ""),
        )
    )
}

fun BeAppTracking.trackHomeTapSavedAddress(position: Int, type: SearchResult.Type?) {

    // A null type falls through to else, so it reports -1 just like SEARCHED does here, unlike
    // trackDropOffSuggestionSelected, which gives SEARCHED code 3. For example, WORK at position 2
    // sends pos "2" and type "0".
    val typeNumber = when (type) {
        SearchResult.Type.HOME, SearchResult.Type.WORK, SearchResult.Type.SAVED -> 0
        SearchResult.Type.RECOMMEND -> 1
        else ->
            -1
    }

    currentTracker?.track(
        eventName = "ride_home_tap_saved_address",
        params = mapOf(
            "pos_sugesstion" to position.toString(),
            "type" to typeNumber.toString()
        )
    )
}

fun BeAppTracking.trackInsuranceToggle(
    screenName: String,
    source: String,
    componentId: String,
    isOn: Boolean,
) {
    // The toggle state is sent as "1" or "0", and timestamp is the device's milliseconds since the
    // epoch at the moment of the call.
    currentTracker?.track(
        eventName = "select_insurance",
        params = mapOf(
            "screen_name" to screenName,
            "source" to source,
            "component_id" to componentId,
            "is_on" to if (isOn) "1" else "0",
            "timestamp" to System.currentTimeMillis().toString(),
        )
    )
}

fun BeAppTracking.trackAllowLocationAccess() {
    // Both values are fixed, so every call sends an identical payload; a hash map does not keep
    // the key order.
    currentTracker?.track(
        eventName = "select",
        params = hashMapOf(
            "screen_name" to "home",
            "component_id" to "allow_location_access"
        )
    )
}

fun BeAppTracking.trackBottomBarIconSelect(displayName: String, itemId: String, index: Int) {
    // The payload for tracker 2 leaves out display_name, which only the tracker 0 "select" event
    // carries.
    getTracker(2)?.track(
        eventName = "clever_tap_homepage_bottom_bar_icon_select",
        params = mapOf(
            "screen_name" to "home",
            "component_id" to "item_bottom_bar",
            "index" to index.toString(),
            "item_id" to itemId
        )
    )
    getTracker(0)?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to "home",
            "component_id" to "item_bottom_bar",
            "index" to index.toString(),
            "display_name" to displayName,
            "item_id" to itemId
        )
    )
}

fun BeAppTracking.trackAddIconOnMap() {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to "map",
            "component_id" to "icon_add",
            "index" to "1"
        )
    )
}

fun BeAppTracking.trackRegistrationComplete(
    registration: String,
    countryCode: String,
    phoneNumber: String,
) {
    // The same three registration values go out under differently prefixed keys for each tracker.
    // Only the tracker 1 event also carries trackingUserId as rider_id.
    getTracker(2)?.track(
        eventName = "clever_tap_complete_registration",
        params = mapOf(
            "clever_tap_registration_method" to registration,
            "clever_tap_country_code" to countryCode,
            "clever_tap_phone_number" to phoneNumber
        )
    )
    getTracker(1)?.track(
        eventName = "af_complete_registration",
        params = mapOf(
            "af_registration_method" to registration,
            "country_code" to countryCode,
            "phone_number" to phoneNumber,
            "rider_id" to trackingUserId
        )
    )
}

fun BeAppTracking.trackSelectComponentOnly(
    screenName: String,
    componentId: String,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId
        )
    )
}

fun BeAppTracking.trackHomeIconSelect(componentId: String, titleEN: String, serviceId: String, index: Int) {
    // The event name is derived from the English title by replacing spaces with underscores and
    // lowercasing, e.g. "Be Food" becomes "af_be_food_icon_home". Other characters such as hyphens
    // are kept as they are.
    getTracker(1)?.track(
        eventName = String.format("af_%s_icon_home", titleEN.replace(" ", "_", false).lowercase()),
        params = mapOf(
            "user_id" to trackingUserId
        )
    )

    // index is put into the map as an Int, not converted to text as most other events do.
    // componentId and serviceId reach only this tracker.
    getTracker(2)?.track(
        eventName = "clever_tap_homepage_icon_select",
        params = mapOf(
            "screen_name" to "home",
            "component_id" to componentId,
            "service_id" to serviceId,
            "index" to index
        )
    )
}

fun BeAppTracking.trackComponentViewBasic(
    screenName: String,
    componentId: String,
) {
    currentTracker?.track(
        eventName = "component_view",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
        )
    )
}

fun BeAppTracking.trackTippingAmountSelect(index: Int, amount: String) {
    // The caller's zero-based index is shifted to one-based, so the first tipping option (index 0)
    // is reported as "1". The amount text is sent as display_name.
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to "ride_confirm_booking",
            "component_id" to "list_tipping_amount",
            "display_name" to amount,
            "index" to (index + 1).toString(),
            "duration_type" to "4",
        )
    )
}

fun BeAppTracking.trackSelectWithSource(
    screenName: String,
    componentId: String,
    source: String,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "source" to source,
        )
    )
}

fun BeAppTracking.trackPushNotiEndTrip() {
    // Sends fixed values only; no argument affects the payload.
    currentTracker?.track(
        eventName = "push_noti_point_endtrip",
        params = mapOf(
            "screen_name" to "push_noti_point"
        )
    )
}

fun BeAppTracking.trackSelectIndexedItem(
    screenName: String,
    componentId: String,
    displayName: String?,
    index: Int,
    source: String,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "display_name" to (displayName ?: ""),
            "index" to index.toString(),
            "source" to source,
        )
    )
}

fun BeAppTracking.trackOtpResend(phoneNumber: String) {
    // Only the tracker at index 2 receives this event; if it is null, the resend is not reported
    // anywhere.
    getTracker(2)?.track(
        eventName = "clever_tap_otp_resend",
        params = mapOf(
            "clever_tap_phone_number" to phoneNumber
        )
    )
}

fun BeAppTracking.trackIndexedItemSelect(
    screenName: String,
    componentId: String,
    displayName: String?,
    index: Int,
    source: String,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "display_name" to (displayName ?: ""),
            "index" to index.toString(),
            "source" to source
        )
    )
}

/**
 * The exposure value is split into whole minutes and the remainder, with no zero padding.
 */
fun BeAppTracking.trackBeadExposure(
    screenName: String,
    exposure: Long,
    zoneId: String?,
    adId: String?,
    campaignId: String?,
    campaignName: String?,
    index: Int,
) {
    // For exposure 125 the result is minute 2 and second 5, sent as "2:5". Integer division
    // truncates toward zero, so -5 would give "0:-5".
    val minute: Int = (exposure / 60).toInt()
    val second: Int = (exposure % 60).toInt()

    currentTracker?.track(
        eventName = "bead_exposure",
        params = mapOf(
            "screen_name" to screenName,
            "exposure" to "$minute:$second",
            "zone_id" to (zoneId ?: ""),
            "ad_id" to (adId ?: ""),
            "campaign_id" to (campaignId ?: ""),
            "campaign_name" to (campaignName ?: ""),
            "index" to index.toString(),
        )
    )
}

fun BeAppTracking.trackLocationAccessSelect() {
    currentTracker?.track(
        eventName = "select",
        params = hashMapOf(
            "screen_name" to "home",
            "component_id" to "select_location_access"
        )
    )
}

fun BeAppTracking.trackBeadImpression(
    screenName: String,
    zoneId: String?,
    adId: String?,
    campaignId: String?,
    campaignName: String?,
    index: Int,
) {
    // Sends the same ad identifiers as trackBeadExposure, without the exposure duration; each
    // missing identifier becomes "".
    currentTracker?.track(
        eventName = "bead_impression",
        params = mapOf(
            "screen_name" to screenName,
            "zone_id" to (zoneId ?: ""),
            "ad_id" to (adId ?: ""),
            "campaign_id" to (campaignId ?: ""),
            "campaign_name" to (campaignName ?: ""),
            "index" to index.toString(),
        )
    )
}

fun BeAppTracking.trackAppStart(
    userId: String,
    userTierName: String,
    userBePoint: Int,
    cityId: Int,
) {
    // Position is read before both sends but used only in the tracker 0 event. The tracker 2 map
    // carries raw Int values for point balance and city, and userBePoint is reported under the
    // loyalty tier key.
    val location = trackingLocation
    getTracker(2)?.track(
        eventName = "clever_tap_start_app",
        params = mapOf(
            "clever_tap_user_id" to userId,
            "clever_tap_user_tier" to userTierName,
            "clever_tap_loyalty_tier" to userBePoint,
            "clever_tap_city" to cityId,
        )
    )
    getTracker(0)?.track(
        eventName = "open_app",
        params = mapOf(
            "user_latlong" to "${location.latitude},${location.longitude}"
        )
    )
}

fun BeAppTracking.trackComponentViewWithName(
    screenName: String,
    componentId: String,
    displayName: String? = null,
) {
    // displayName defaults to null, so callers may omit it and the event still carries an empty
    // display_name.
    currentTracker?.track(
        eventName = "component_view",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "display_name" to (displayName ?: ""),
        )
    )
}

fun BeAppTracking.trackPaymentWebViewClose(
    service: String?,
    paymentMethod: String?,
    scheme: String?,
    paymentFlow: String?,
) {
    // Each of the four nullable payment fields falls back to "", so the key set is always the
    // same.
    currentTracker?.track(
        eventName = "paym_close_web_view_form",
        params = mapOf(
            "screen_name" to "paym_web_view_form",
            "payment_method" to (paymentMethod ?: ""),
            "service" to (service ?: ""),
            "scheme" to (scheme ?: ""),
            "payment_flow" to (paymentFlow ?: "")
        )
    )
}

fun BeAppTracking.trackHomeComponentView() {
    currentTracker?.track(
        eventName = "component_view",
        params = hashMapOf(
            "screen_name" to "home"
        )
    )
}

fun BeAppTracking.trackCannotStartScheduleOrder(booking: Booking) {
    // Only bookings of ride type PAD are reported; every other type returns without sending.
    if (booking.rideType != RideType.PAD) return
    // Build.MODEL reports the device's model string. If booking.status or its inner status is
    // null, toString on the null result yields the text "null" rather than an empty string.
    currentTracker?.track(
        eventName = "deli_cannot_start_schedule_order",
        params = mapOf(
            "device_model" to Build.MODEL,
            "reason_cancel" to booking.status?.status.toString()
        )
    )
}

fun BeAppTracking.trackTransportJourney(
    screenName: String,
    lastScreenName: String,
    lastEntryPoint: TransEntryPoint,
    serviceIconSource: String?,
    requestType: String?,
) {
    val location = trackingLocation

    // Goes only to the tracker at index 0, not to currentTracker. The five base keys are always
    // present.
    getTracker(0)?.track(
        eventName = "transport_journey",
        params = mutableMapOf(
            "user_latlong" to "${location.latitude},${location.longitude}",
            "timestamp" to System.currentTimeMillis().toString(),
            "screen_name" to screenName,
            "last_screen_name" to lastScreenName,
            "last_entry_point" to lastEntryPoint.value,
        ).apply {
            // The two optional keys are added only when their values are non-null, so a null value
            // leaves the key out instead of sending it blank.
            serviceIconSource?.also {
                this["service_icon_source"] = it
            }
            requestType?.also {
                this["request_type"] = it
            }
        }
    )
}

/**
 * Carries only component_id, with no screen name.
 */
fun BeAppTracking.trackSelectComponentId(
    componentId: String,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "component_id" to componentId,
        )
    )
}

fun BeAppTracking.trackComponentViewTimestamp(
    screenName: String,
    componentId: String,
) {
    // Adds the device's current epoch milliseconds as timestamp next to the usual screen and
    // component keys.
    currentTracker?.track(
        eventName = "component_view",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "timestamp" to System.currentTimeMillis().toString(),
        )
    )
}


fun BeAppTracking.trackRemoveInsurance(
    screenName: String,
    source: String,
    componentId: String,
) {
    // Sends the same context keys and call-time timestamp as trackInsuranceToggle, but under its
    // own event name and without an on or off flag.
    currentTracker?.track(
        eventName = "remove_insurance",
        params = mapOf(
            "screen_name" to screenName,
            "source" to source,
            "component_id" to componentId,
            "timestamp" to System.currentTimeMillis().toString(),
        )
    )
}

fun BeAppTracking.trackMapInteraction(
    screenName: String,
    actionName: String,
    focusMode: FocusMode,
    zoom: String?,
    rotate: String?,
) {
    val componentId = when (focusMode) {
        FocusMode.PICK_UP -> "input_pickup"
        FocusMode.STOP_POINT -> "input_stop_point"
        FocusMode.DROP_OFF -> "input_dropoff"
    }
    // zoom and rotate arrive as text from the caller and become "" when null. The component id
    // follows the field that currently has focus.
    currentTracker?.track(
        eventName = "map_interaction",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "action_name" to actionName,
            "zoom" to (zoom ?: ""),
            "rotate" to (rotate ?: ""),
        )
    )
}

fun BeAppTracking.trackNeedHelpMenuView() {
    currentTracker?.track(
        eventName = "screen_view",
        params = mapOf(
            "screen_name" to "need_help_menu",
        )
    )
}

fun BeAppTracking.trackSelectItemName(
    screenName: String,
    itemName: String
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "item_name" to itemName,
        )
    )
}

fun BeAppTracking.trackSelectItemNameStoreSource(
    screenName: String,
    itemName: String,
    isStoreSoucre: Boolean
) {
    // The Boolean is sent as "true" or "false" under is_store_source.
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "item_name" to itemName,
            "is_store_source" to isStoreSoucre.toString(),
        )
    )
}

fun BeAppTracking.trackSelectVehicleGroup(
    screenName: String,
    componentId: String,
    vehicleId: Int,
    displayName: String,
    itemId: Int,
    index: Int,
    groupId: String,
) {
    // The numeric ids and index are converted to decimal text, and groupId is sent as given.
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "group_id" to groupId,
            "vehicle_id" to vehicleId.toString(),
            "display_name" to displayName,
            "item_id" to itemId.toString(),
            "index" to index.toString(),
        )
    )
}

fun BeAppTracking.trackSelectVehicleItem(
    screenName: String,
    componentId: String,
    vehicleId: Int,
    itemId: Int,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "vehicle_id" to vehicleId.toString(),
            "item_id" to itemId.toString(),
        )
    )
}

fun BeAppTracking.trackSelectVehicle(
    screenName: String,
    componentId: String,
    vehicleId: Int,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "vehicle_id" to vehicleId.toString(),
        )
    )
}

fun BeAppTracking.trackComponentViewStatus(
    componentId: String,
    status: String,
) {
    // Reports a component's status without any screen name.
    currentTracker?.track(
        eventName = "component_view",
        params = mapOf(
            "component_id" to componentId,
            "status" to status,
        )
    )
}

fun BeAppTracking.trackBenowCodeRequest(
    screenName: String,
    componentId: String,
    source: String,
    otpCode: String,
    rideRequest: RideRequest,
    inputSource: String,
) {
    val location = trackingLocation
    // Collects the ids of all stacked coupons into one comma-separated string, e.g. ids 12 and 34
    // give "12,34". An empty coupon list gives "".
    val promotionId = rideRequest.getListStackCouponSelected().map {
        it.getId()
    }.joinToString(",")

    // The OTP code is sent under connection_key. Both fares are stringified as they are, while
    // missing addresses and the unique id become "".
    currentTracker?.track(
        eventName = "request_check_benow_code",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "source" to source,
            "user_current_location" to "${location.latitude},${location.longitude}",
            "promotion_id" to promotionId,

            "pickup_location" to (rideRequest.getPickUpAddress() ?: ""),
            "dropoff_location" to (rideRequest.getDropOffAddress() ?: ""),
            "original_price" to rideRequest.originFare.toString(),
            "final_price" to rideRequest.finalFare.toString(),
            "connection_key" to otpCode,
            "benow_unique_id" to (rideRequest.beNowUniqueId ?: ""),
            "input_source" to inputSource,
        )
    )
}

fun BeAppTracking.trackBenowCodeResponse(
    screenName: String,
    componentId: String,
    source: String,
    otpCode: String,
    error: ErrorData?,
    rideRequest: RideRequest,
    inputSource: String,
) {
    val location = trackingLocation
    // Builds the coupon id list the same way as the request event, so request and response for one
    // ride carry matching promotion_id values.
    val promotionId = rideRequest.getListStackCouponSelected().map {
        it.getId()
    }.joinToString(",")

    // benow_code_response is "true" exactly when no error was passed. error_code and error_message
    // are filled from the error and are "" on success.
    currentTracker?.track(
        eventName = "response_check_benow_code",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "source" to source,
            "user_current_location" to "${location.latitude},${location.longitude}",
            "promotion_id" to promotionId,

            "pickup_location" to (rideRequest.getPickUpAddress() ?: ""),
            "dropoff_location" to (rideRequest.getDropOffAddress() ?: ""),
            "original_price" to rideRequest.originFare.toString(),
            "final_price" to rideRequest.finalFare.toString(),
            "connection_key" to otpCode,
            "benow_code_response" to (error == null).toString(),
            "error_code" to (error?.code?.toString() ?: ""),
            "error_message" to (error?.message ?: ""),
            "benow_unique_id" to (rideRequest.beNowUniqueId ?: ""),
            "input_source" to inputSource,
        )
    )
}

fun BeAppTracking.trackSuggestedLocation(position: Int, type: SearchResult.Type?) {
    currentTracker?.track(
        eventName = "ride_home_tap_suggested_location",
        params = mapOf(
            "pos_sugesstion" to position.toString(),
            "type" to (type?.name?.lowercase() ?: ""),
        )
    )
}

fun BeAppTracking.trackSubmitOption(
    screen: String,
    componentId: String,
    vehicleType: String,
    amountPreTip: String,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screen,
            "component_id" to componentId,
            "item_id" to vehicleType,
            "index" to amountPreTip,
        )
    )
}

fun BeAppTracking.trackSearchBoxClick() {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to "home",
            "component_id" to "search_box",
        )
    )
}

fun BeAppTracking.trackPickupAddress(
    screenName: String,
    searchResult: SearchResult,
    focusMode: FocusMode,
    vehicleType: String,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to "pickup_address",
            "display_name" to (searchResult.name ?: ""),
            "item_id" to vehicleType,
            "source" to "${focusMode.name.lowercase()}(${searchResult.latitude},${searchResult.longitude})",
        )
    )
}

fun BeAppTracking.trackOpenLink(screenName: String, componentId: String, link: String?) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "source" to (link ?: ""),
        )
    )
}

fun BeAppTracking.trackNotificationClick(screenName: String, componentId: String, userId: Any?) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "user_id" to (userId?.toString() ?: ""),
        )
    )
}

fun BeAppTracking.trackNearbyMerchantClick(
    screenName: String,
    source: String,
    componentId: String,
    displayName: String?,
    itemId: String?,
    index: Int?,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "source" to source,
            "display_name" to (displayName ?: ""),
            "item_id" to (itemId ?: ""),
            "index" to (index?.toString() ?: ""),
        )
    )
}

/** component_view with empty display name, for callers that pass the tracking object. */
fun trackComponentViewWithDefaults(tracking: BeAppTracking, screenName: String, componentId: String) {
    tracking.trackComponentViewWithName(screenName, componentId)
}

fun BeAppTracking.trackClick(
    screenName: String,
    componentId: String,
    displayName: String?,
    source: String?,
    itemId: String?,
) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "display_name" to (displayName ?: ""),
            "source" to (source ?: ""),
            "item_id" to (itemId ?: ""),
        )
    )
}

fun BeAppTracking.trackBePointClick(screenName: String, componentId: String, bePoint: String) {
    currentTracker?.track(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "display_name" to bePoint,
        )
    )
}
