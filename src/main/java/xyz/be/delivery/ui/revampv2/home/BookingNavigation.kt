/*
 * Declares the booking-navigation contract: an entry point whose arguments all have defaults, and
 * the callback type that an implementation hands the final route arguments to, which has no status
 * or order-limit inputs.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.PadServiceType
import xyz.be.model.DeliveryRequest
import xyz.be.model.promotion.SavePromotion

/**
 * Callback that performs the actual navigation to the booking screen.
 */
internal typealias PadNavToBooking = (
    orderId: Int?,
    fromHistory: Boolean,
    forceManualService: Boolean,
    openSearch: Boolean,
    serviceType: Int,
    input: Pair<DeliveryRequest, DeliveryRequest>?,
    draftOrderCode: String?,
    returnId: Int?,
    tempManualPromo: SavePromotion?,
) -> Unit

interface BookingNavigation {
    /**
     * Every argument has a default; in the shown implementation a bare call takes the branch with
     * no order id and normal service type.
     */
    fun navigateToBooking(
        orderId: Int? = null,
        fromHistory: Boolean = false,
        forceManualService: Boolean = false,
        createNewOrderStatus: Int = 0,
        numberOfOrderLimit: Int = 0,
        serviceType: Int = PadServiceType.NORMAL.id,
        openSearch: Boolean = false,
        input: Pair<DeliveryRequest, DeliveryRequest>? = null,
        draftOrderCode: String? = null,
        bookReturn: Int? = null,
        tempManualPromo: SavePromotion? = null,
    )
}
