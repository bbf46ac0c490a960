/*
 * Data for a suggested payment method: an image URL or optional resource id, price, name, schedule
 * flag and method code.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

data class PromotePaymentSuggestionModel(
    val urlImage: String,
    val resImage: Int?,
    val price: Double,
    val paymentName: String,
    val isSchedule: Boolean,
    val paymentMethod: Int
)
