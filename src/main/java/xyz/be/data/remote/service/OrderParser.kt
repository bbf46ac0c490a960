/*
 * Builds one OrderHistoryObject from an order JSON object by reading each field by key and handing
 * nested objects and the deliveries list to their own parsers. The class is itself a function
 * value, so one instance can serve as the mapper for every order in a list. Its constructor
 * captures the enclosing object that holds the orders. That parent supplies only the images, so
 * every order mapped by the same instance reads the same "images" object. DeliveryParser follows
 * the same pattern: it is built per order, with the order JSON as its parent.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.OrderHistoryObject
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getLongOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * parentJson is held for the parser's lifetime and is never changed here. It is read once per
 * invoke, only for the "images" key and never for order data. As a result, orderImage depends on
 * which parent the parser was built with, not on the order being mapped, and two orders mapped by
 * one instance get images from the same source object.
 */
internal class OrderParser(private val parentJson: JSONObject) : (JSONObject) -> OrderHistoryObject {

    /**
     * Fields use three default styles, and a maintainer changing the DTO should keep each field's
     * style. org.json's optInt and optBoolean always return a primitive: a missing or
     * unconvertible key gives 0 or false, and a numeric string such as "12" for order_id is
     * coerced to 12. Fields read through the OrNull helpers get no fallback unless an elvis
     * follows. With pickup_latitude, d_amount or engagement_id, a null result becomes 0.0 or 0. So
     * an absent is_immediate cannot be told apart from an explicit 0, while d_status has no 0
     * substituted. Some property names differ from their keys; for example, addn_component feeds
     * addOnComponent.
     */
    override fun invoke(orderJson: JSONObject) = OrderHistoryObject(
        orderId = orderJson.optInt("order_id"),
        fromAddress = orderJson.getStringOrNull("from_address"),
        fromAddressName = orderJson.getStringOrNull("from_address_name"),
        fromAddressLabel = orderJson.getStringOrNull("from_address_label"),
        fromAddressInfo = orderJson.getStringOrNull("from_address_info"),
        fromLatitude = orderJson.getDoubleOrNull("from_latitude"),
        fromLongitude = orderJson.getDoubleOrNull("from_longitude"),
        tipAmount = orderJson.getDoubleOrNull("tip_amount"),
        name = orderJson.getStringOrNull("name"),
        phoneNo = orderJson.getStringOrNull("phone_no"),
        toAddress = orderJson.getStringOrNull("to_address"),
        toAddressName = orderJson.getStringOrNull("to_address_name"),
        toAddressLabel = orderJson.getStringOrNull("to_address_label"),
        toLatitude = orderJson.getDoubleOrNull("to_latitude"),
        toLongitude = orderJson.getDoubleOrNull("to_longitude"),
        details = orderJson.getStringOrNull("details"),
        isImmediate = orderJson.optInt("is_immediate"),
        serviceCharge = orderJson.optInt("service_charge"),
        deliveryTime = orderJson.getStringOrNull("delivery_time"),
        createdAt = orderJson.getStringOrNull("created_at"),
        orderStatusInt = orderJson.optInt("order_status_int"),
        category = orderJson.optInt("category"),
        dodoDeliveryStatus = orderJson.optInt("dodo_delivery_status"),
        deliveryId = orderJson.optInt("delivery_id"),
        pickupLatitude = orderJson.getDoubleOrNull("pickup_latitude") ?: 0.0,
        pickupLongitude = orderJson.getDoubleOrNull("pickup_longitude") ?: 0.0,
        driverPhoneNo = orderJson.getStringOrNull("driver_phone_no"),
        originalAmount = orderJson.getDoubleOrNull("original_amount"),
        deliveryCharges = orderJson.getDoubleOrNull("delivery_charges"),
        deliveryChargesWithoutDiscount = orderJson.getDoubleOrNull("delivery_charges_without_discount"),
        scheduleDeliveryCharges = orderJson.getDoubleOrNull("schedule_delivery_charges"),
        originalDeliveryCharges = orderJson.getDoubleOrNull("original_delivery_charges"),
        scheduleOriginalDeliveryCharges = orderJson.getDoubleOrNull("schedule_original_delivery_charges"),
        amount = orderJson.getDoubleOrNull("amount"),
        totalDistance = orderJson.getDoubleOrNull("total_distance"),
        totalTime = orderJson.getDoubleOrNull("total_time"),
        driverName = orderJson.getStringOrNull("driver_name"),
        paymentMode = orderJson.optInt("payment_mode"),
        deliveriesCount = orderJson.optInt("deliveries_count"),
        discount = orderJson.getDoubleOrNull("discount"),
        spendCoin = orderJson.getDoubleOrNull("spend_coin"),
        totalDeliveries = orderJson.optInt("total_deliveries"),
        totalCodAmount = orderJson.getDoubleOrNull("total_cod_amount"),
        baseFare = orderJson.getDoubleOrNull("base_fare"),
        deliveryFare = orderJson.getDoubleOrNull("delivery_fare"),
        distanceFare = orderJson.getDoubleOrNull("distance_fare"),
        timeFare = orderJson.getDoubleOrNull("time_fare"),
        dId = orderJson.getDoubleOrNull("d_id") ?: 0.0,
        dNotes = orderJson.getStringOrNull("d_notes"),
        dStatus = orderJson.getIntOrNull("d_status"),
        dName = orderJson.getStringOrNull("d_name"),
        dAmount = orderJson.getDoubleOrNull("d_amount") ?: 0.0,
        dPhoneNo = orderJson.getStringOrNull("d_phone_no"),
        deliveries = orderJson.getListMappedOrNull("deliveries", DeliveryParser(orderJson)),
        orderStatus = orderJson.getStringOrNull("order_status"),
        orderStatusColor = orderJson.getStringOrNull("order_status_color"),
        orderStatusTextColor = orderJson.getStringOrNull("order_status_text_color"),
        liveTracking = orderJson.getObjectOrNull("live_tracking", LiveTrackingParser),
        showCancelReasons = orderJson.getIntOrNull("show_cancellation_reasons") ?: 0,
        cancellable = orderJson.getIntOrNull("cancellable") ?: 0,
        // Images are read from the enclosing response, not from the order itself
        images = parentJson.getObjectOrNull("images", ImageOrderParser),
        currency = orderJson.getStringOrNull("currency"),
        vehicleInfo = orderJson.getObjectOrNull("vehicle_info", VehicleParser),
        payableAmount = orderJson.getDoubleOrNull("payable_amount"),
        canReorder = orderJson.getIntOrNull("can_reorder") ?: 0,
        orderTime = orderJson.getStringOrNull("order_time"),
        engagementId = orderJson.getIntOrNull("engagement_id") ?: 0,
        debtAdded = orderJson.getDoubleOrNull("debt_added") ?: 0.0,
        googleDistance = orderJson.getDoubleOrNull("google_distance") ?: 0.0,
        googleTime = orderJson.getDoubleOrNull("google_time") ?: 0.0,
        googleTimeText = orderJson.getStringOrNull("google_time_text"),
        isCancelledRide = orderJson.getIntOrNull("is_cancelled_ride") ?: 0,
        autosStatus = orderJson.getIntOrNull("autos_status") ?: 0,
        paymentStatus = orderJson.getStringOrNull("payment_status"),
        paymentStatusColor = orderJson.getStringOrNull("payment_status_color"),
        paymentStatusTextColor = orderJson.getStringOrNull("payment_status_text_color"),
        invoiceId = orderJson.getStringOrNull("invoice_id"),
        requestEInvoiced = orderJson.getIntOrNull("request_e_invoiced") ?: 0,
        sessionId = orderJson.getIntOrNull("session_id"),
        feedbackInfo = orderJson.getObjectOrNull("feedback_info", FeedbackInfoParser),
        pendingFeedback = orderJson.getIntOrNull("pending_feedback"),
        afRiderFirstTrip = orderJson.optBoolean("af_rider_first_trip"),
        isFirstTrip = orderJson.optBoolean("is_first_trip"),
        firstTrip = orderJson.optBoolean("first_trip"),
        paidByRecipient = orderJson.getIntOrNull("paid_by_recipient"),
        loyaltyPoint = orderJson.getLongOrNull("loyalty_point") ?: 0L,
        driverImage = orderJson.getStringOrNull("driver_image"),
        promoId = orderJson.getLongOrNull("order_offer_id"),
        accountId = orderJson.getLongOrNull("account_id"),
        needCancelReason = orderJson.optBoolean("need_cancel_reason"),
        scheduleTime = orderJson.getStringOrNull("schedule_time"),
        bookingId = orderJson.getStringOrNull("booking_id"),
        deliveryTimeText = orderJson.getStringOrNull("delivery_time_text"),
        freeCallAvailable = orderJson.optBoolean("free_call_available"),
        activeOrderCount = orderJson.optInt("active_order_count"),
        insurance = orderJson.getObjectOrNull("insurance", InsuranceParser),
        tracking = orderJson.getObjectOrNull("tracking", TrackingParser),
        serviceType = orderJson.optInt("service_type"),
        deliveryIconUrl = orderJson.getStringOrNull("delivery_type_icon"),
        isLiveTracking = orderJson.optBoolean("is_live_tracking"),
        trackingStatus = orderJson.getObjectOrNull("tracking_status", TrackingStatusParser),
        slStatusNoteText = orderJson.getStringOrNull("sl_status_note_text"),
        tipForCakeBanner = orderJson.getObjectOrNull("addn_component", TipForCakeBannerParser),
        driverId = orderJson.optInt("driver_id"),
        totalTipAmount = orderJson.getIntOrNull("total_tip_amount"),
        cardId = orderJson.getStringOrNull("card_id"),
        backgroundGradientFrom = orderJson.getStringOrNull("background_gradient_from"),
        backgroundGradientTo = orderJson.getStringOrNull("background_gradient_to"),
        scheduleBackgroundImg = orderJson.getStringOrNull("schedule_background_img"),
        findingDriverBackgroundImg = orderJson.getStringOrNull("finding_driver_background_img"),
        pickupBackgroundImg = orderJson.getStringOrNull("pickup_background_img"),
        intripBackgroundImg = orderJson.getStringOrNull("intrip_background_img"),
        footerBackgroundImg = orderJson.getStringOrNull("footer_background_img"),
        engagementStatus = orderJson.getIntOrNull("engagement_status") ?: 0,
        showProof = orderJson.optBoolean("show_proof"),
        isBulky = orderJson.optBoolean("is_bulky"),
        bulkyFee = orderJson.getDoubleOrNull("bulky_fee"),
        useSmsService = orderJson.optBoolean("use_sms_service"),
        useDoorToDoorService = orderJson.optBoolean("use_door_to_door_service"),
        smsFee = orderJson.getDoubleOrNull("sms_fee"),
        doorToDoorFee = orderJson.getDoubleOrNull("door_to_door_fee"),
        repeatedInvoice = orderJson.optBoolean("repeated_invoice"),
        allowChangeInvoice = orderJson.optBoolean("allow_change_invoice"),
        businessId = orderJson.getStringOrNull("business_id"),
        tenor = null,
        dispatchPriorityMessage = ""
    )
}
