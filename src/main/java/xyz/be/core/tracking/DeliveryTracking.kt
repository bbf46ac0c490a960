/*
 * Declares the booking analytics events that the delivery flow reports; DeliveryTrackingImpl turns
 * each call into a CleverTap event.
 */
package xyz.be.core.tracking

interface DeliveryTracking {
    /**
     * isMarket defaults to false, which selects the delivery event in DeliveryTrackingImpl.
     * contentType may be null, and the implementation then reports it as the text "null".
     */
    fun riderBookingOpened(contentType: Int?, city: Int, distance: Double, isMarket: Boolean = false)
    /**
     * Has the same parameter list as trackBookingCancelled. The implementation sends the same
     * cancel event, but with the canceller set to passenger.
     */
    fun trackBookingCancelledByPassenger(
        price: Int,
        distance: Double,
        contentType: Int?,
        paymentMethod: Int,
        city: Int,
        promotionName: String?,
        orderId: String?,
        canceledByDriver: Boolean,
        cancelReason: String?,
        isMarket: Boolean
    )
    /**
     * Takes the DeliveryTrackingContentType enum rather than an Int id, so no code mapping
     * applies.
     */
    fun trackPromotionOpened(
        price: Int,
        distance: Double,
        contentType: DeliveryTrackingContentType,
        city: Int,
        promotionName: String?
    )
    /**
     * usderId is sent as the user_id property.
     */
    fun trackHomeScreenViewed(usderId: String)
    fun trackBookingCancelled(
        price: Int,
        distance: Double,
        contentType: Int?,
        paymentMethod: Int,
        city: Int,
        promotionName: String?,
        orderId: String?,
        canceledByDriver: Boolean,
        cancelReason: String?,
        isMarket: Boolean
    )

    fun trackBookingRequested(
        price: Int,
        distance: Double,
        contentType: Int?,
        paymentMethod: Int,
        city: Int,
        promotionName: String?,
        isMarket: Boolean
    )
    fun trackBookingCompleted(
        price: Int,
        distance: Double,
        contentType: Int?,
        paymentMethod: Int,
        city: Int,
        promotionName: String?,
        orderId: String,
        isMarket: Boolean
    )
    fun trackBookingConfirmed(
        price: Int,
        distance: Double,
        contentType: Int?,
        paymentMethod: Int,
        city: Int,
        promotionName: String?,
        orderId: String,
        isMarket: Boolean
    )
}
