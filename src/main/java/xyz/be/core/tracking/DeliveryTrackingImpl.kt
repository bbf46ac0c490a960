/*
 * Turns delivery and market booking lifecycle calls into CleverTap events. Each override builds a
 * flat property map from its arguments and hands it to the injected CleverTapAPI through
 * pushEvent, keeping no state between calls. Integer service-type ids pass through
 * getContentTypeCode, so even unknown ids yield a property value, while market bookings report the
 * fixed SHOPPING label. Where a method branches on isMarket, the two branches push different event
 * names and partly different property keys, so each branch must be changed on its own. City and
 * payment method are sent as strings, and price and distance as numbers.
 */
package xyz.be.core.tracking

import com.clevertap.android.sdk.CleverTapAPI
import xyz.be.delivery.PadServiceType

class DeliveryTrackingImpl(private val cleverTapAPI: CleverTapAPI) : DeliveryTracking {
    // Maps a delivery service type id to the content type code reported to CleverTap
    private fun getContentTypeCode(contentType: Int?): String {
        // The when matches against the id of each PadServiceType entry, so an id must equal one of
        // these four to get a code. For example, an argument equal to PadServiceType.SAME_DAY.id
        // gives 100, and the method returns "100".
        val code = when (contentType) {
            PadServiceType.NORMAL.id -> 2
            PadServiceType.SMART_LOGISTICS.id -> 4
            PadServiceType.SMART_LOGISTICS_2.id -> 5
            PadServiceType.SAME_DAY.id -> 100
            else -> null
        }

        // code is an Int?, and Kotlin's toString on a null receiver yields the text "null". A null
        // contentType, or any id outside the four branches, is therefore reported as "null" rather
        // than omitted.
        return code.toString()
    }

    override fun riderBookingOpened(contentType: Int?, city: Int, distance: Double, isMarket: Boolean) {
        // Market bookings send only the SHOPPING label and the city, under the rider event name.
        // Delivery bookings add the distance and the mapped code, under the deli event name.
        if (isMarket) {
            val props = mapOf(
                "clever_tap_content_type" to DeliveryTrackingContentType.SHOPPING.value,
                "clever_tap_city" to city.toString()
            )

            cleverTapAPI.pushEvent("clever_tap_rider_booking_opened", props)
        } else  {
            val props = mapOf(
                "clever_tap_content_type" to getContentTypeCode(contentType),
                "clever_tap_city" to city.toString(),
                "clever_tap_distance" to distance
            )

            cleverTapAPI.pushEvent("clever_tap_deli_booking_open", props)
        }

    }

    override fun trackBookingCancelledByPassenger(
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
    ) {
        // Here canceled_by is fixed to "passenger", while trackBookingCancelled derives it from
        // canceledByDriver. Both push the same clever_tap_deli_booking_cancel event, so this value
        // is what tells the two sources apart.
        val props = mapOf(
            "clever_tap_final_price" to price,
            "clever_tap_distance" to distance,
            "clever_tap_content_type" to getContentTypeCode(contentType),
            "clever_tap_payment_method_type" to paymentMethod.toString(),
            "clever_tap_city" to city.toString(),
            "clever_tap_selected_coupon_id" to promotionName,
            "clever_tap_order_id" to orderId,
            "clever_tap_canceled_by" to "passenger",
            "clever_tap_cancelation_reason" to cancelReason
        )

        cleverTapAPI.pushEvent("clever_tap_deli_booking_cancel", props)
    }

    override fun trackPromotionOpened(
        price: Int,
        distance: Double,
        contentType: DeliveryTrackingContentType,
        city: Int,
        promotionName: String?
    ) {
         // The enum's value string is sent directly, so this event never passes through
         // getContentTypeCode.
         val props = mapOf(
             "clever_tap_price" to price,
             "clever_tap_distance" to distance,
             "clever_tap_content_type" to contentType.value,
             "clever_tap_city" to city.toString(),
             "clever_tap_promotion" to promotionName
         )

        cleverTapAPI.pushEvent("clever_tap_promotion_open", props)
    }

    override fun trackHomeScreenViewed(usderId: String) {
        // The argument is sent under the plain key user_id, without the clever_tap_ prefix that
        // the other events use.
        val props = mapOf(
            "user_id" to usderId
        )

        cleverTapAPI.pushEvent("clever_tap_deli_view_homescreen", props)
    }

    override fun trackBookingCancelled(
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
    ) {
        // For example, canceledByDriver true sends "Driver" and false sends "Rider"; these
        // capitalised values differ from the lowercase "passenger" of
        // trackBookingCancelledByPassenger.
        val canceledBy = if (canceledByDriver) "Driver" else "Rider"
        // promotionName, orderId and cancelReason may be null, and they are placed into the map as
        // null values.
        val props = mapOf(
            "clever_tap_final_price" to price,
            "clever_tap_distance" to distance,
            "clever_tap_content_type" to getContentTypeCode(contentType),
            "clever_tap_payment_method_type" to paymentMethod.toString(),
            "clever_tap_city" to city.toString(),
            "clever_tap_selected_coupon_id" to promotionName,
            "clever_tap_order_id" to orderId,
            "clever_tap_canceled_by" to canceledBy,
            "clever_tap_cancelation_reason" to cancelReason
        )

        cleverTapAPI.pushEvent("clever_tap_deli_booking_cancel", props)
    }

    override fun trackBookingRequested(
        price: Int,
        distance: Double,
        contentType: Int?,
        paymentMethod: Int,
        city: Int,
        promotionName: String?,
        isMarket: Boolean
    ) {
        // The request event carries price, distance, mapped code, payment method, city and coupon,
        // with no order id, since none is passed in.
        val props = mapOf(
            "clever_tap_final_price" to price,
            "clever_tap_distance" to distance,
            "clever_tap_content_type" to getContentTypeCode(contentType),
            "clever_tap_payment_method_type" to paymentMethod.toString(),
            "clever_tap_city" to city.toString(),
            "clever_tap_selected_coupon_id" to promotionName
        )

        cleverTapAPI.pushEvent("clever_tap_deli_booking_request", props)
    }

    override fun trackBookingCompleted(
        price: Int,
        distance: Double,
        contentType: Int?,
        paymentMethod: Int,
        city: Int,
        promotionName: String?,
        orderId: String,
        isMarket: Boolean
    ){
        // Market completions report the SHOPPING label under clever_tap_content_type and the
        // promotion under clever_tap_promotion. The delivery branch below reports the mapped code
        // under clever_tap_content and the promotion under clever_tap_selected_promotion, so the
        // two events do not share key names.
        if (isMarket) {
            val props = mapOf(
                "clever_tap_price" to price,
                "clever_tap_distance" to distance,
                "clever_tap_content_type" to DeliveryTrackingContentType.SHOPPING.value,
                "clever_tap_payment_method_type" to paymentMethod.toString(),
                "clever_tap_city" to city.toString(),
                "clever_tap_promotion" to promotionName,
                "clever_tap_order_id" to orderId
            )

            cleverTapAPI.pushEvent("clever_tap_ride_booking_completed", props)
        } else {
            val props = mapOf(
                "clever_tap_price" to price,
                "clever_tap_distance" to distance,
                "clever_tap_content" to getContentTypeCode(contentType),
                "clever_tap_payment_method_type" to paymentMethod.toString(),
                "clever_tap_city" to city.toString(),
                "clever_tap_selected_promotion" to promotionName,
                "clever_tap_order_id" to orderId
            )

            cleverTapAPI.pushEvent("clever_tap_deli_booking_complete", props)
        }
    }

    override fun trackBookingConfirmed(
        price: Int,
        distance: Double,
        contentType: Int?,
        paymentMethod: Int,
        city: Int,
        promotionName: String?,
        orderId: String,
        isMarket: Boolean
    ){
        // Same split as trackBookingCompleted, but the delivery branch here keeps the
        // clever_tap_content_type key for the mapped code.
        if (isMarket) {
            val props = mapOf(
                "clever_tap_price" to price,
                "clever_tap_distance" to distance,
                "clever_tap_content_type" to DeliveryTrackingContentType.SHOPPING.value,
                "clever_tap_payment_method_type" to paymentMethod.toString(),
                "clever_tap_city" to city.toString(),
                "clever_tap_promotion" to promotionName,
                "clever_tap_order_id" to orderId
            )

            cleverTapAPI.pushEvent("clever_tap_ride_booking_confirmed", props)
        } else {
            // orderId is a non-null String in both the confirmed and completed events, unlike the
            // nullable order id of the cancel events.
            val props = mapOf(
                "clever_tap_price" to price,
                "clever_tap_distance" to distance,
                "clever_tap_content_type" to getContentTypeCode(contentType),
                "clever_tap_payment_method_type" to paymentMethod.toString(),
                "clever_tap_city" to city.toString(),
                "clever_tap_selected_promotion" to promotionName,
                "clever_tap_order_id" to orderId
            )

            cleverTapAPI.pushEvent("clever_tap_deli_booking_confirm", props)
        }
    }


}
