/*
 * Bundles sender, recipient, distance, service type, price, pricing flags and link, so
 * buildShareText can compose the booking share message from one value.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.PadServiceType
import xyz.be.model.DeliveryPriceInformation
import xyz.be.model.DeliveryRequest

data class BookingShareInfo(
    val sender: DeliveryRequest,
    val recipient: DeliveryRequest,
    val distance: Double,
    val type: PadServiceType,
    val price: DeliveryPriceInformation,
    val isBookingSchedule: Boolean,
    val isMutiStop: Boolean,
    val link: String,
    val deliveryChargesForOffer: Double,
    val isSpendCoinEnabled: Boolean,
    val isManual: Boolean
)
