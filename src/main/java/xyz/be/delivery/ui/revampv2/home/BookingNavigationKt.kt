/*
 * Builds the navigation action to the main booking fragment from two starting screens, one
 * function each, with the same argument mapping. Both take the PadNavToBooking parameters plus a
 * navigate callback that receives the finished action. The title comes from the activity's string
 * resources, a null order id becomes 0, and a null return id goes through orZero.
 */
package xyz.be.delivery.ui.revampv2.home

import android.app.Activity
import androidx.navigation.NavDirections
import xyz.be.core.util.orZero
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchFragmentDirections
import xyz.be.model.DeliveryRequest
import xyz.be.model.promotion.SavePromotion

/**
 * Launch PAD HOME flow (PAD HOME -> MAIN FRAGMENT)
 */
internal fun Activity.homeNavToBooking(
    orderId: Int?,
    fromHistory: Boolean,
    forceManualService: Boolean,
    openSearch: Boolean,
    serviceType: Int,
    input: Pair<DeliveryRequest?, DeliveryRequest?>?,
    draftOrderCode: String?,
    returnId: Int?,
    tempManualPromo: SavePromotion?,
    navigate: NavDirections.() -> Unit,
) {
    // The setters are chained on the generated directions object; the draft code and promo are
    // passed as given, null included.
    val action =
        PadHomeV2ScreenDirections.actionPadHomeV2FragmentToMainFragment(getString(R.string.title_pad_delivery))
            .setOrderId(orderId ?: 0)
            .setReOrderHistory(fromHistory)
            .setServiceType(serviceType)
            .setForceManualService(forceManualService)
            .setOpenSearchSuggestion(openSearch)
            .setDraftOrderCode(draftOrderCode)
            .setReturnId(returnId.orZero())
            .setPromoCouponPad(tempManualPromo)

    // Pick-up and drop-off are set only when a pair is given, with first as pick-up and second as
    // drop-off; otherwise they keep the action's defaults.
    input?.let {
        action.setPickUp(it.first)
        action.setDropOff(it.second)
    }
    navigate(action)
}

/**
 * Launch from LOCATION SEARCH screen
 */
internal fun Activity.searchNavToBooking(
    orderId: Int?,
    fromHistory: Boolean,
    forceManualService: Boolean,
    openSearch: Boolean,
    serviceType: Int,
    input: Pair<DeliveryRequest?, DeliveryRequest?>?,
    draftOrderCode: String?,
    returnId: Int?,
    tempManualPromo: SavePromotion?,
    navigate: NavDirections.() -> Unit,
) {
    // This uses the same mapping as the home variant; only the source destination differs.
    val action = LocationSearchFragmentDirections
        .actionLocationSearchFragmentToMainFragment(getString(R.string.title_pad_delivery))
        .setOrderId(orderId ?: 0)
        .setReOrderHistory(fromHistory)
        .setServiceType(serviceType)
        .setForceManualService(forceManualService)
        .setOpenSearchSuggestion(openSearch)
        .setDraftOrderCode(draftOrderCode)
        .setReturnId(returnId.orZero())
        .setPromoCouponPad(tempManualPromo)
    input?.let {
        action.setPickUp(it.first)
        action.setDropOff(it.second)
    }
    navigate(action)
}
