/*
 * Holds subscription add-on display state as immutable values: texts, prices kept as preformatted
 * strings, identifiers, and the attached coupons.
 */
package xyz.be.transport.presentation.in_trip.uistate

/**
 * 구독 부가서비스 UIState
 */
data class TripDetailSubscriptionAddOnInfo(
    val subscriptionAddOnText: String,
    val detailText: String,
    val subscriptionId: Long,
    val coupons: List<Coupon>,
    val title: String,
    val price: String,
    val originalPrice: String,
    val iconUrl: String,
    val subscriptionOrderId: String
) {
    /**
     * Unlike the outer string prices, a coupon amount stays numeric as a Long.
     */
    data class Coupon(
        val couponId: Long,
        val title: String,
        val amount: Long
    )
}
