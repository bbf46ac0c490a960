/*
 * Sends "select" analytics events through BeAppTracking for the round-trip controls and the bottom
 * navigation bar. Each function is stateless: it turns its arguments into a map of string
 * parameters and makes one trackEvent call, so calls can come in any order. The round-trip
 * functions pick the screen name from isBooking, and the bottom-bar function derives screen name,
 * localized label and position from the tapped tab.
 */
package xyz.be.delivery.ui.main.revamp.booking.tracking

import android.content.Context
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomBarActionName
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomState

internal fun trackBeOneEntryPoint(isBooking: Boolean) {
    BeAppTracking.trackEvent(
        eventName = "select",
        params = mapOf(
            "screen_name" to if (!isBooking) {
                "pad_check_fare"
            } else {
                "pad_confirm_booking"
            },
            "component_id" to "beOne_register_entry_point",
            "display_name" to "Round Trip",
        )
    )
}

/**
 * Reports the toggle state in component_id; for example, isBooking=true and isToggleOn=false give
 * screen_name pad_confirm_booking and component_id off_toggle.
 */
internal fun trackRoundTripToggle(isBooking: Boolean, isToggleOn: Boolean) {
    BeAppTracking.trackEvent(
        eventName = "select",
        params = mapOf(
            "screen_name" to if (!isBooking) {
                "pad_check_fare"
            } else {
                "pad_confirm_booking"
            },
            "component_id" to if (isToggleOn) {
                "on_toggle"
            } else {
                "off_toggle"
            },
            "display_name" to "Round Trip",
        )
    )
}

/**
 * Same shape as the toggle event, but component_id is select_round_trip or unselect_round_trip, so
 * the two kinds of round-trip interaction stay distinguishable.
 */
internal fun trackRoundTripSelection(isSelected: Boolean, isBooking: Boolean) {
    BeAppTracking.trackEvent(
        eventName = "select",
        params = mapOf(
            "screen_name" to if (!isBooking) {
                "pad_check_fare"
            } else {
                "pad_confirm_booking"
            },
            "component_id" to if (isSelected) {
                "select_round_trip"
            } else {
                "unselect_round_trip"
            },
            "display_name" to "Round Trip",
        )
    )
}

internal fun trackBottomBarTab(context: Context, item: PadBottomState.TabNavigation) {
    val screenName = when (item.data) {
        PadBottomBarActionName.HOME -> IDeliveryTracking.ScreenName.pad_home.value
        PadBottomBarActionName.PROMOTION -> "reward_promotions_checkout"
        PadBottomBarActionName.ACTIVITY -> "activities"
        // The shop-club screen name depends on the destination screenId; any id other than the two
        // known ones falls back to the onboarding name.
        PadBottomBarActionName.SHOP_CLUB -> when (item.screenId) {
            R.id.sellerClubCreate -> IDeliveryTracking.ScreenName.pad_seller_club_register.value
            R.id.shopClubFragment -> IDeliveryTracking.ScreenName.pad_seller_club.value
            else -> "pad_seller_club_onboarding"
        }
    }

    // display_name is the tab's localized label, so its value changes with the device language.
    val displayName = context.getString(
        when (item.data) {
            PadBottomBarActionName.HOME -> R.string.pad_tab_home
            PadBottomBarActionName.PROMOTION -> R.string.pad_tab_promotion
            PadBottomBarActionName.ACTIVITY -> R.string.pad_tab_activities
            PadBottomBarActionName.SHOP_CLUB -> R.string.pad_tab_shop_club
        }
    )

    // Index is the tab's 1-based position; for example, SHOP_CLUB on shopClubFragment sends
    // screen_name pad_seller_club and index "4". None of these when expressions has an else
    // branch, so a new PadBottomBarActionName value will not compile until all three handle it.
    val index = when (item.data) {
        PadBottomBarActionName.HOME -> 1
        PadBottomBarActionName.PROMOTION -> 2
        PadBottomBarActionName.ACTIVITY -> 3
        PadBottomBarActionName.SHOP_CLUB -> 4
    }

    BeAppTracking.trackEvent(
        eventName = "select",
        params = mapOf(
            "screen_name" to screenName,
            "component_id" to "pad_bottom_bar",
            "display_name" to displayName,
            "index" to index.toString()
        )
    )
}
