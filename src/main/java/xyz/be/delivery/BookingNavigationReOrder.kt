/*
 * Adapts DeliveryActivity to a nine-argument function type so callers can trigger re-order booking
 * navigation without holding the activity; invoke forwards every argument unchanged, in the same
 * order, to navToBookingReOrder.
 */
package xyz.be.delivery

import xyz.be.model.DeliveryRequest
import xyz.be.model.promotion.SavePromotion

/**
 * Helper class for re-order booking navigation
 */
class BookingNavigationReOrder(
    private val receiver: DeliveryActivity
) : (Int?, Boolean, Boolean, Boolean, Int, Pair<DeliveryRequest?, DeliveryRequest?>?, String?, Int?, SavePromotion?) -> Unit {
    override fun invoke(
        orderId: Int?,
        isOneWay: Boolean,
        isRoundTrip: Boolean,
        isExpress: Boolean,
        vehicleTypeId: Int,
        pair: Pair<DeliveryRequest?, DeliveryRequest?>?,
        text: String?,
        reorderId: Int?,
        savePromotion: SavePromotion?
    ) {
        receiver.navToBookingReOrder(orderId, isOneWay, isRoundTrip, isExpress, vehicleTypeId, pair, text, reorderId, savePromotion)
    }
}
