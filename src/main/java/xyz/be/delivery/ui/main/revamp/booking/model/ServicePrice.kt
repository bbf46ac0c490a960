/*
 * A price is either an original price with an optional promo price, or a surcharge range whose
 * upper bound may be null.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

sealed class ServicePrice {
    data class OnDemandPrice(val originPrice: Double, val promoPrice: Double?) : ServicePrice()
    data class OnSurCharge(val from: Double, val to: Double?) : ServicePrice()
}
