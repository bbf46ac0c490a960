/*
 * Sends analytics events for favorite contacts, saved addresses and shop club benefits. Every
 * event except the screen view goes through trackEvent as a "select" with a screen name, a
 * component id and a display name. The screen names vary between "pad_location_search",
 * "pad_saved_address", a value from IDeliveryTracking and one supplied by the caller. Most display
 * names are fixed labels, and some are Vietnamese text that is sent unchanged.
 */
package xyz.be.delivery.ui.main.revamp.location.search.tracking

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.delivery.ui.revampv2.seller.club.main.ShopClubEvent

/**
 * This logs directly on tracker 0 in the same way as the location search screen view, and nothing
 * is sent when that tracker is null.
 */
fun trackSavedAddressScreenView(className: Class<*>) {
    BeAppTracking.getTracker(0)?.track(
        "screen_view",
        mapOf(
            "screen_name" to "pad_saved_address",
            "screen_class" to className.simpleName
        )
    )
}

fun trackAddFav() {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to "pad_location_search",
            "component_id" to "add_new_favorite_contact",
            "display_name" to "Thêm điểm"
        )
    )
}

/**
 * The screen name is the value of the pad_delivery_details entry in IDeliveryTracking.ScreenName
 * and is not a literal string.
 */
fun trackSelectFavoriteContact() {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to IDeliveryTracking.ScreenName.pad_delivery_details.value,
            "component_id" to "select_favourite_contact",
            "display_name" to "Add to Favorite delivery contact"
        )
    )
}

/**
 * The four benefit subtypes map to fixed component ids, and each branch reads its title after the
 * smart cast. Any other ShopClubEvent still sends an event, with an empty component id and an
 * empty display name.
 */
fun trackBenefitSelect(screenName: String, event: ShopClubEvent) {
    val componentId = when (event) {
        is ShopClubEvent.BenefitCod -> "COD"
        is ShopClubEvent.BenefitDispatch -> "dispatch_priority"
        is ShopClubEvent.BenefitHotline -> "hotline_support"
        is ShopClubEvent.BenefitMaxOnGoing -> "ongoing_trip"
        else -> ""
    }
    val displayName = when (event) {
        is ShopClubEvent.BenefitCod -> event.title
        is ShopClubEvent.BenefitDispatch -> event.title
        is ShopClubEvent.BenefitHotline -> event.title
        is ShopClubEvent.BenefitMaxOnGoing -> event.title
        else -> ""
    }
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to screenName,
            "component_id" to componentId,
            "display_name" to displayName
        )
    )
}

/**
 * The display name records which button was pressed: "Xác nhận" when delete is true and "Hủy"
 * otherwise.
 */
fun trackDeleteConfirm(delete: Boolean) {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to "pad_saved_address",
            "component_id" to "btn_confirm_delete_favorite_contact",
            "display_name" to (if (delete) "Xác nhận" else "Hủy")
        )
    )
}

fun trackEditFavoriteContact() {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to "pad_location_search",
            "component_id" to "edit_favorite_contact",
            "display_name" to "N/A"
        )
    )
}

/**
 * The save and edit confirmations share this display label and are told apart only by their
 * component ids.
 */
fun trackCreateFav() {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to "pad_saved_address",
            "component_id" to "btn_add_favorite_contact",
            "display_name" to "Xác nhận"
        )
    )
}

fun trackDeleteFav() {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to "pad_saved_address",
            "component_id" to "btn_delete_favorite_contact",
            "display_name" to "N/A"
        )
    )
}

fun trackEditFav() {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to "pad_saved_address",
            "component_id" to "btn_edit_favorite_contact",
            "display_name" to "Xác nhận"
        )
    )
}

/**
 * The caller supplies both the screen name and the label, so this event can be sent from any
 * screen that shows the tier intro.
 */
fun trackTierIntro(screenName: String, label: String) {
    BeAppTracking.trackEvent(
        "select",
        mapOf(
            "screen_name" to screenName,
            "component_id" to "view_tier_intro",
            "display_name" to label
        )
    )
}
