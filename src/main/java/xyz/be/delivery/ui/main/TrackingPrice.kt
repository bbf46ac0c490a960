/*
 * Builds analytics events for delivery bookings, from an accepted order or from the booking model,
 * and sends them through IDeliveryTracking with string-only parameters. Each function writes the
 * user's current location as "lat,lng" and converts charges to whole numbers. For scheduled
 * bookings it joins the plain and scheduled figures into an "a - b" range. The two PadBookingModel
 * functions recompute prices from a new PromoBuilder given the fare builder's promotion, coupon
 * and selected service. They choose promo or total prices depending on whether the discount
 * applies.
 */
package xyz.be.delivery.ui.main

import com.google.android.gms.maps.model.LatLng

import xyz.be.core.data.session.CachedData
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.util.doubleOrZero
import xyz.be.delivery.getEvent
import xyz.be.delivery.util.isSmartLogistics
import xyz.be.model.DeliveryRequest
import xyz.be.model.remote.response.OrderHistoryObjectV2

/** Sends the accepted-order price event for the given order. */
fun trackPrice(order: OrderHistoryObjectV2, eventTracking: IDeliveryTracking) = order.trackDeliveryAccepted(eventTracking)

/**
 * Sends the shopping-accepted event when category is 1 and the delivery-accepted event
 * otherwise, with prices taken straight from the order's stored charges.
 */
fun OrderHistoryObjectV2.trackDeliveryAccepted(eventTracking: IDeliveryTracking) {
    // Stays empty when there is no event or no current location, so the parameter is sent as an
    // empty string.
    val currentLocation = StringBuilder()
    getEvent()?.let {
        val location = it.currentLocation
        location?.let {
            currentLocation.append(it.latitude).append(",")
                .append(it.longitude)
        }
    }

    // doubleOrZero then toInt truncates each charge, so 25000.9 and a scheduled 30000.0 give
    // "25000 - 30000", with the plain charge first and the scheduled charge second.
    val originalPrice = if (isSchedule) {
        originalDeliveryCharges.doubleOrZero().toInt().toString()
            .plus(" - ").plus(scheduleOriginalDeliveryCharges.doubleOrZero().toInt())
    } else originalDeliveryCharges.doubleOrZero().toInt().toString()

    val bookingPrice = if (isSchedule) {
        deliveryCharges.doubleOrZero().toInt().toString()
            .plus(" - ").plus(scheduleDeliveryCharges.doubleOrZero().toInt())
    } else deliveryCharges.doubleOrZero().toInt().toString()

    // The promotion is the original charge minus the charged amount, each truncated first: 30000
    // and 25000 give "5000". A charge above the original gives a negative value.
    val promoAmount = if (isSchedule) {
        originalDeliveryCharges.doubleOrZero().toInt()
            .minus(deliveryCharges.doubleOrZero().toInt()).toString()
            .plus(" - ").plus(
                scheduleOriginalDeliveryCharges.doubleOrZero().toInt()
                    .minus(scheduleDeliveryCharges.doubleOrZero().toInt())
            )
    } else originalDeliveryCharges.doubleOrZero().toInt()
        .minus(deliveryCharges.doubleOrZero().toInt()).toString()

    // A null delivery list counts as empty, and more than one delivery makes the booking multi, so
    // the type codes run from 0 to 3 as marked below.
    val isMultiDelivery = (deliveries ?: emptyList()).size > 1
    val bookingType = if (isSchedule) {
        if (isMultiDelivery) {
            // 3: Schedule Multi Delivery
            3
        } else {
            // 2: Schedule Single Delivery
            2
        }
    } else {
        if (isMultiDelivery) {
            // 1: Instant Multi Delivery
            1
        } else {
            // 0: Instant Single Delivery
            0
        }
    }

    // engagement_id drops every ": " from the trip id, and vehicle_id is "4" when
    // isSmartLogistics() holds and "2" otherwise.
    eventTracking.trackEventWithParams(
        when (category) {
            1 -> {
                IDeliveryTracking.EventName.AD_SHOPPING_ACCEPTED
            }

            else -> {
                IDeliveryTracking.EventName.AD_DELIVERY_ACCEPTED
            }
        },
        hashMapOf(
            IDeliveryTracking.EventParam.USER_CURRENT_LOCATION.value to currentLocation.toString(),
            "session_id" to "${sessionId}",
            "engagement_id" to getOrderInfoTripId().replace(": ", ""),
            "vehicle_id" to if (isSmartLogistics()) "4" else "2",
            "driver_id" to "${driverId}",
            "distance" to "${total_distance}",
            "payment_method" to "${paymentMode}",
            "booking_price" to bookingPrice,
            "original_price" to originalPrice,
            "promotion_amount" to promoAmount,
            "currency" to "VND",
            "booking_type" to "$bookingType"
        )
    )
}

/**
 * Sends the delivery-requested event for the booking being prepared. The pickup comes from
 * getDeliveryRequest() and the drop-off is the first entry of hasPendingEdit. Addresses, payment
 * option and prices are computed at the moment of the call.
 */
fun PadBookingModel.trackDeliveryRequested(eventTracking: IDeliveryTracking) {
    var pickup: DeliveryRequest? = null
    var dropoff: DeliveryRequest? = null
    var pickupLocation = ""
    var dropoffLocation = ""

    deliveryRequest.value?.let {
        pickup = it
        pickupLocation = "${it.latitude},${it.longitude}"

        // The drop-off is read only when a pickup exists, so with no pickup both location strings
        // stay empty.
        requestList.value?.let {
            val list = it
            dropoff = list.getOrNull(0)
            dropoff?.let {
                // LatLng clamps latitude to -90..90 and wraps longitude into -180..180, so the
                // drop-off string is normalised while the pickup string uses the raw values.
                val lagLng = LatLng(it.latitude, it.longitude)
                dropoffLocation = "${lagLng.latitude},${lagLng.longitude}"
            }
        }
    }

    val currentLocation = StringBuilder()
    getEvent()?.let {
        val location = it.currentLocation
        location?.let {
            currentLocation.append(it.latitude).append(",")
                .append(it.longitude)
        }
    }

    val promoFactory = fareBuilder.promotionFactory
    // Looks up the option for "PAD" with the current mode, promo code and coupon. When none
    // matches, paymentMethod is null and the template below sends the text "null".
    val paymentMethod = CachedData.getInstance().findMatchingOption(
        "PAD",
        promoFactory.mode,
        promoFactory.promoCode,
        promoFactory.couponCode.orEmpty()
    )?.let {
        // Appends "_" and the scheme only when the scheme is non-empty; otherwise the payment
        // method name is sent alone.
        StringBuilder(it.paymentMethod.toString()).apply {
            if (it.scheme?.isNotEmpty() == true) append("_").append(it.scheme)
        }
    }

    val fareBuilder = fareBuilder
    val promoBuilder = PromoBuilder()
    val isSchedule = isScheduleBooking
    promoBuilder.setPromotionState(fareBuilder.isPromoApplied(), fareBuilder.getCoupon())
    promoBuilder.service = fareBuilder.getSelectedService()
    val priceInfo = promoBuilder.calculatePriceInformation()

    // A null result from canUse counts as not usable, so the promo applies only when it is
    // true and the discount is valid.
    val isAppliedPromo = priceInfo.isDiscountValid && priceInfo.canUse == true

    val originalPrice = if (isSchedule) {
        priceInfo.totalPrice.doubleOrZero().toInt().toString()
            .plus(" - ")
            .plus(priceInfo.scheduleTotalPrice.doubleOrZero().toInt())
    } else priceInfo.totalPrice.doubleOrZero().toInt().toString()

    // With the promo applied, the booking price is the promo charge; otherwise it is the full
    // total. A total of 40000 and a promo charge of 32000 give "32000", or "40000" without the
    // promo.
    val bookingPrice = if (isSchedule) {
        if (isAppliedPromo) {
            priceInfo.promoDeliveryCharges.doubleOrZero().toInt().toString()
                .plus(" - ")
                .plus(priceInfo.schedulePromoDeliveryCharges.doubleOrZero().toInt())
        } else {
            priceInfo.totalPrice.doubleOrZero().toInt().toString()
                .plus(" - ")
                .plus(priceInfo.scheduleTotalPrice.doubleOrZero().toInt())
        }
    } else {
        if (isAppliedPromo) priceInfo.promoDeliveryCharges.doubleOrZero().toInt().toString()
        else priceInfo.totalPrice.doubleOrZero().toInt().toString()
    }

    // Without an applied promo the amount is "0" for both instant and scheduled bookings, not a "0
    // - 0" range. With it, a total of 40000 and a promo charge of 32000 give "8000".
    val amountPromo = if (isSchedule) {
        if (isAppliedPromo) {
            priceInfo.totalPrice.doubleOrZero().toInt()
                .minus(priceInfo.promoDeliveryCharges.doubleOrZero().toInt()).toString()
                .plus(" - ")
                .plus(
                    priceInfo.scheduleTotalPrice.doubleOrZero().toInt()
                        .minus(priceInfo.schedulePromoDeliveryCharges.doubleOrZero().toInt())
                )
        } else {
            "0"
        }
    } else {
        if (isAppliedPromo) {
            priceInfo.totalPrice.doubleOrZero().toInt()
                .minus(priceInfo.promoDeliveryCharges.doubleOrZero().toInt()).toString()
        } else {
            "0"
        }
    }

    val pickupPoint = pickup
    // A null pickup or a null or empty source gives an empty string, so the map below never gets
    // null here.
    val pickupAddress =
        if (pickupPoint == null || pickupPoint.source.isNullOrEmpty()) "" else pickupPoint.source
    var destination = dropoff
    val destinationAddress =
        if (destination == null || destination.source.isNullOrEmpty()) "" else destination.source

    // Counts all pending drop-offs even when no pickup is set, so booking_type can show a
    // multi-delivery while both location strings are empty.
    val isMultiDelivery = (requestList.value ?: emptyList()).size > 1
    val bookingType = if (isScheduleBooking) {
        if (isMultiDelivery) {
            // 3: Schedule Multi Delivery
            3
        } else {
            // 2: Schedule Single Delivery
            2
        }
    } else {
        if (isMultiDelivery) {
            // 1: Instant Multi Delivery
            1
        } else {
            // 0: Instant Single Delivery
            0
        }
    }

    // The display and address fields use string templates, so a missing pickup or drop-off is sent
    // as the text "null" rather than an empty string.
    eventTracking.trackEventWithParams(
        IDeliveryTracking.EventName.AD_DELIVERY_REQUESTED,
        hashMapOf(
            IDeliveryTracking.EventParam.USER_CURRENT_LOCATION.value to currentLocation.toString(),
            "pickup_location" to pickupLocation,
            "map_source_pickup" to pickupAddress.orEmpty(),
            "map_source_dropoff" to destinationAddress.orEmpty(),
            "display_pickup_address" to "${pickup?.addressNameLabel}",
            "pickup_address" to "${pickup?.address}",
            "display_dropoff_address" to "${dropoff?.addressNameLabel}",
            "dropoff_address" to "${dropoff?.address}",
            "dropoff_location" to dropoffLocation,
            "payment_method" to "${paymentMethod}",
            "vehicle_id" to if (isSmartLogisticsSelected) "4" else "2",
            "original_price" to originalPrice,
            "booking_price" to bookingPrice,
            "promotion_amount" to amountPromo,
            "currency" to "VND",
            "booking_type" to "$bookingType"
        )
    )
}

/**
 * Sends PAD_PRICE_INFO with the same location, payment and price values as the delivery-requested
 * event, but without addresses or booking_type.
 */
fun PadBookingModel.trackPadPriceInfo(eventTracking: IDeliveryTracking) {
    var pickup: DeliveryRequest? = null
    var dropoff: DeliveryRequest? = null
    var pickupLocation = ""
    var dropoffLocation = ""

    deliveryRequest.value?.let {
        pickup = it
        pickupLocation = "${it.latitude},${it.longitude}"

        requestList.value?.let {
            val list = it
            dropoff = list.getOrNull(0)
            dropoff?.let {
                val lagLng = LatLng(it.latitude, it.longitude)
                dropoffLocation = "${lagLng.latitude},${lagLng.longitude}"
            }
        }
    }

    val currentLocation = StringBuilder()
    getEvent()?.let {
        val location = it.currentLocation
        location?.let {
            currentLocation.append(it.latitude).append(",")
                .append(it.longitude)
        }
    }

    val promoFactory = fareBuilder.promotionFactory
    val paymentMethod = CachedData.getInstance().findMatchingOption(
        "PAD",
        promoFactory.mode,
        promoFactory.promoCode,
        promoFactory.couponCode.orEmpty()
    )?.let {
        StringBuilder(it.paymentMethod.toString()).apply {
            if (it.scheme?.isNotEmpty() == true) append("_").append(it.scheme)
        }
    }

    val fareBuilder = fareBuilder
    val promoBuilder = PromoBuilder()
    val isSchedule = isScheduleBooking
    promoBuilder.setPromotionState(fareBuilder.isPromoApplied(), fareBuilder.getCoupon())
    promoBuilder.service = fareBuilder.getSelectedService()
    val priceInfo = promoBuilder.calculatePriceInformation()

    // As above, this flag switches booking_price and promotion_amount between promo and total
    // figures.
    val isAppliedPromo = priceInfo.isDiscountValid && priceInfo.canUse == true

    val originalPrice = if (isSchedule) {
        priceInfo.totalPrice.doubleOrZero().toInt().toString()
            .plus(" - ")
            .plus(priceInfo.scheduleTotalPrice.doubleOrZero().toInt())
    } else priceInfo.totalPrice.doubleOrZero().toInt().toString()

    // For a scheduled booking with an applied promo, promo charges of 32000 and 36000 give "32000
    // - 36000".
    val bookingPrice = if (isSchedule) {
        if (isAppliedPromo) {
            priceInfo.promoDeliveryCharges.doubleOrZero().toInt().toString()
                .plus(" - ")
                .plus(priceInfo.schedulePromoDeliveryCharges.doubleOrZero().toInt())
        } else {
            priceInfo.totalPrice.doubleOrZero().toInt().toString()
                .plus(" - ")
                .plus(priceInfo.scheduleTotalPrice.doubleOrZero().toInt())
        }
    } else {
        if (isAppliedPromo) priceInfo.promoDeliveryCharges.doubleOrZero().toInt().toString()
        else priceInfo.totalPrice.doubleOrZero().toInt().toString()
    }

    val amountPromo = if (isSchedule) {
        if (isAppliedPromo) {
            priceInfo.totalPrice.doubleOrZero().toInt()
                .minus(priceInfo.promoDeliveryCharges.doubleOrZero().toInt()).toString()
                .plus(" - ")
                .plus(
                    priceInfo.scheduleTotalPrice.doubleOrZero().toInt()
                        .minus(priceInfo.schedulePromoDeliveryCharges.doubleOrZero().toInt())
                )
        } else {
            "0"
        }
    } else {
        if (isAppliedPromo) {
            priceInfo.totalPrice.doubleOrZero().toInt()
                .minus(priceInfo.promoDeliveryCharges.doubleOrZero().toInt()).toString()
        } else {
            "0"
        }
    }

    eventTracking.trackEventWithParams(
        IDeliveryTracking.EventName.PAD_PRICE_INFO,
        hashMapOf(
            IDeliveryTracking.EventParam.USER_CURRENT_LOCATION.value to currentLocation.toString(),
            "pickup_location" to pickupLocation,
            "dropoff_location" to dropoffLocation,
            "payment_method" to "${paymentMethod}",
            "vehicle_id" to if (isSmartLogisticsSelected) "4" else "2",
            "original_price" to originalPrice,
            "booking_price" to bookingPrice,
            "promotion_amount" to amountPromo,
            "currency" to "VND",
        )
    )
}
