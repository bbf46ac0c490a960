/*
 * Builds fixed-shape analytics payloads for the seller club and member tier screens and sends them
 * through one of two trackers. Most functions call BeAppTracking.trackEvent with raw string keys
 * and an event name of "select" or "item_view". The IDeliveryTracking extensions instead use
 * trackEventWithParams with EventName and EventParam constants. Every function sends its map
 * immediately and returns nothing useful except the extension results. No state is kept between
 * calls, so the functions can be called in any order.
 */
package xyz.be.delivery.ui.revampv2.seller.club

import android.content.Context
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.IDeliveryTracking.EventName
import xyz.be.core.tracking.IDeliveryTracking.EventParam
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R

/**
 * The index stays an Int in the map, while the register-screen functions below send it as a
 * String.
 */
fun trackMemberTierPromoDetail(id: String, index: Int) {
    BeAppTracking.trackEvent(
        "select", mapOf(
            "screen_name" to "pad_member_tier",
            "component_id" to "detail_promo_member_tier",
            "display_name" to "Chi tiết ưu đãi",
            "item_id" to id,
            "index" to index
        )
    )
}

/**
 * Has the same payload shape as the promo detail event, so only component_id and display_name tell
 * the two taps apart.
 */
fun trackMemberTierUseNowClick(id: String, index: Int) {
    BeAppTracking.trackEvent(
        "select", mapOf(
            "screen_name" to "pad_member_tier",
            "component_id" to "btn_use_now_member_tier",
            "display_name" to "Dùng ngay",
            "item_id" to id,
            "index" to index
        )
    )
}

// Member Tier Items View
fun trackMemberTierChallengeView(id: String, index: Int) {
    // These item_view functions differ from the select ones only in event name and literals. A
    // change to a literal changes the key the tracker receives.
    BeAppTracking.trackEvent(
        "item_view", mapOf(
            "screen_name" to "pad_member_tier",
            "component_id" to "exclusive_challege",
            "display_name" to "Thử thách thành viên",
            "item_id" to id,
            "index" to index
        )
    )
}

fun trackMemberTierNormalPackageView(id: String, index: Int) {
    BeAppTracking.trackEvent(
        "item_view", mapOf(
            "screen_name" to "pad_member_tier",
            "component_id" to "subs_normal_package",
            "display_name" to "Gói Sub thường",
            "item_id" to id,
            "index" to index
        )
    )
}

fun trackMemberTierRewardPackageView(id: String, index: Int) {
    BeAppTracking.trackEvent(
        "item_view", mapOf(
            "screen_name" to "pad_member_tier",
            "component_id" to "subs_seller_reward",
            "display_name" to "Gói Sub thành viên",
            "item_id" to id,
            "index" to index
        )
    )
}

fun trackMemberTierPromoView(id: String, index: Int) {
    BeAppTracking.trackEvent(
        "item_view", mapOf(
            "screen_name" to "pad_member_tier",
            "component_id" to "promo_member_tier",
            "display_name" to "Ưu đãi thành viên",
            "item_id" to id,
            "index" to index
        )
    )
}

/**
 * The map carries only component_id and source, with no screen_name or display_name. Any screen
 * context must come from the IDeliveryTracking receiver.
 */
fun IDeliveryTracking.trackSellerClubBackClick() =
    trackEventWithParams(
        EventName.SELECT, hashMapOf(
            EventParam.COMPONENT_ID.value to "btn_back",
            EventParam.SOURCE.value to "default"
        )
    )

// Seller club register screen
fun trackSellerClubPackageTypeSelect(itemIds: String, indexes: String) {
    // itemIds and indexes arrive as ready-made Strings, and no joining or formatting happens here.
    // Several selections are therefore sent as one event, in whatever form the caller built.
    BeAppTracking.trackEvent(
        "select", mapOf(
            "screen_name" to "pad_seller_club_register",
            "component_id" to "select_pakage_type",
            "display_name" to "Loại hàng hoá",
            "item_id" to itemIds,
            "index" to indexes
        )
    )
}

fun trackSellerClubOrderQuantitySelect(itemIds: String, indexes: String) {
    // Same contract as the package type event: the caller formats itemIds and indexes.
    BeAppTracking.trackEvent(
        "select", mapOf(
            "screen_name" to "pad_seller_club_register",
            "component_id" to "select_order_quantity",
            "display_name" to "Số lượng đơn",
            "item_id" to itemIds,
            "index" to indexes
        )
    )
}

fun trackSellerNameFieldSelect() {
    // This is the only register-screen event without item_id or index. It records which field was
    // selected, not a value.
    BeAppTracking.trackEvent(
        "select", mapOf(
            "screen_name" to "pad_seller_club_register",
            "component_id" to "field_input_seller_name",
            "display_name" to "Tên cửa hàng"
        )
    )
}

fun trackSellerClubPackageDetailSelect(itemIds: String, indexes: String) {
    // Shares screen_name and the String item_id/index contract with the other register-screen
    // selects.
    BeAppTracking.trackEvent(
        "select", mapOf(
            "screen_name" to "pad_seller_club_register",
            "component_id" to "select_pakage_typ_detail",
            "display_name" to "List hàng hoá",
            "item_id" to itemIds,
            "index" to indexes
        )
    )
}

/**
 * display_name is read from a string resource through the given Context, so it follows the app's
 * current locale. The literal display names used elsewhere are fixed.
 */
fun IDeliveryTracking.trackSellerClubRegisterConfirm(content: Context) =
    trackEventWithParams(
        EventName.SELECT, hashMapOf(
            EventParam.COMPONENT_ID.value to "btn_register_seller_club",
            EventParam.DISPLAY_NAME.value to content.getString(R.string.confirm_and_send_seller_club),
            EventParam.SOURCE.value to "default"
        )
    )

fun IDeliveryTracking.trackSellerClubNormalSubsClick(content: Context) =
    trackEventWithParams(
        EventName.SELECT, hashMapOf(
            EventParam.COMPONENT_ID.value to "btn_subs_normal_package",
            EventParam.DISPLAY_NAME.value to content.getString(R.string.register_club_sub_button),
            EventParam.SOURCE.value to "normal subs"
        )
    )

fun IDeliveryTracking.trackSellerClubRewardSubsClick(content: Context) =
    trackEventWithParams(
        EventName.SELECT, hashMapOf(
            EventParam.COMPONENT_ID.value to "btn_subs_seller_reward",
            EventParam.DISPLAY_NAME.value to content.getString(R.string.register_club_sub_button),
            EventParam.SOURCE.value to "tier subs"
        )
    )

// Exclusive challenge tracking
fun trackExclusiveChallengeView(screenName: String, id: String) {
    // screenName comes from the caller, so these challenge events can be sent from any screen.
    // source is always "exclusive challenge", and no index is sent.
    BeAppTracking.trackEvent(
        "select", mapOf(
            "screen_name" to screenName,
            "component_id" to "component_challenge_detail",
            "display_name" to "xem chi tiết",
            "item_id" to id,
            "source" to "exclusive challenge"
        )
    )
}

fun trackExclusiveChallengeDetails(screenName: String, id: String) {
    // Differs from the challenge view event only in component_id and display_name.
    BeAppTracking.trackEvent(
        "select", mapOf(
            "screen_name" to screenName,
            "component_id" to "button_details",
            "display_name" to "chi tiết",
            "item_id" to id,
            "source" to "exclusive challenge"
        )
    )
}

fun trackExclusiveChallengeAccept(screenName: String, id: String) {
    // Same payload shape as the other challenge events. Only the button literals change.
    BeAppTracking.trackEvent(
        "select", mapOf(
            "screen_name" to screenName,
            "component_id" to "button_accept",
            "display_name" to "chấp nhận",
            "item_id" to id,
            "source" to "exclusive challenge"
        )
    )
}

fun trackExclusiveChallengeJoin(screenName: String, id: String) {
    // Sends no challenge state, just the id and the screen the tap came from.
    BeAppTracking.trackEvent(
        "select", mapOf(
            "screen_name" to screenName,
            "component_id" to "button_join",
            "display_name" to "tham gia",
            "item_id" to id,
            "source" to "exclusive challenge"
        )
    )
}
