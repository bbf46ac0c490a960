/*
 * Builds one OrderHistoryObject from an order's JSON. Most fields come from that order object, and
 * a few come from the surrounding response held in parentJson. Nested objects and the deliveries
 * list go to their own parsers through the getObjectOrNull and getListMappedOrNull helpers. A
 * missing value ends up one of three ways: optInt and optBoolean give 0 or false, the OrNull
 * helpers give null, and an elvis operator turns chosen nullable results into 0, 0.0 or 0L.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.OrderHistoryObject
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getLongOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrDefault
import xyz.be.utils.extension.getStringOrNull

/**
 * Holds the enclosing response, so every order mapped by the same instance gets the same images
 * and dispatch_priority_message. Each response therefore needs its own instance. Because it
 * implements the function type, it can be passed wherever a (JSONObject) -> OrderHistoryObject is
 * expected, just as DeliveryParser is passed to getListMappedOrNull below.
 */
class OrderHistoryMapper(
  private val parentJson: JSONObject,
) : (@ParameterName("orderJson") JSONObject) -> OrderHistoryObject {

  /**
   * The body runs inside orderJson.run, so unqualified calls such as optInt and getStringOrNull
   * read the order object. Only calls prefixed with parentJson read the response. Nothing is
   * cached between calls. Key names match field names except is_free_call_available, which is read
   * from the free_call_available key.
   */
  override fun invoke(orderJson: JSONObject): OrderHistoryObject =
    orderJson.run {
      // Bound before the constructor and passed as its last argument. The service_intro object is
      // parsed by BatchingIntroParser and stays null whenever the helper yields null.
      val batchingIntro = getObjectOrNull("service_intro", BatchingIntroParser)
      // Read from parentJson rather than the order, so all orders mapped from one response share
      // this message.
      val dispatchPriorityMessage = parentJson.getStringOrDefault("dispatch_priority_message")
      // The selected_tenor key fills the tenor field, parsed by TenorParser.
      val selectedTenor = getObjectOrNull("selected_tenor", TenorParser)
      // Defaults depend on which reader is used. With "order_id" absent, optInt gives order_id =
      // 0. An absent "session_id" leaves session_id null through getIntOrNull. An absent
      // "cancellable" becomes 0 only because of the elvis operator. optInt and optBoolean also
      // coerce, so "order_id": "42" yields 42 and "is_bulky": "true" yields true. Pickup
      // coordinates, d_id and d_amount fall back to 0.0, and loyalty_point falls back to 0L, while
      // from and to coordinates stay nullable. Nested objects such as live_tracking, vehicle_info,
      // insurance, tracking and feedback_info get no default. The images field is parsed from
      // parentJson with ImageOrderParser, so it describes the response, not this single order.
      OrderHistoryObject(
        orderId = optInt("order_id"),
        fromAddress = getStringOrNull("from_address"),
        fromAddressName = getStringOrNull("from_address_name"),
        fromAddressLabel = getStringOrNull("from_address_label"),
        fromAddressInfo = getStringOrNull("from_address_info"),
        fromLatitude = getDoubleOrNull("from_latitude"),
        fromLongitude = getDoubleOrNull("from_longitude"),
        tipAmount = getDoubleOrNull("tip_amount"),
        name = getStringOrNull("name"),
        phoneNo = getStringOrNull("phone_no"),
        toAddress = getStringOrNull("to_address"),
        toAddressName = getStringOrNull("to_address_name"),
        toAddressLabel = getStringOrNull("to_address_label"),
        toLatitude = getDoubleOrNull("to_latitude"),
        toLongitude = getDoubleOrNull("to_longitude"),
        details = getStringOrNull("details"),
        isImmediate = optInt("is_immediate"),
        serviceCharge = optInt("service_charge"),
        deliveryTime = getStringOrNull("delivery_time"),
        createdAt = getStringOrNull("created_at"),
        orderStatusInt = optInt("order_status_int"),
        category = optInt("category"),
        dodoDeliveryStatus = optInt("dodo_delivery_status"),
        deliveryId = optInt("delivery_id"),
        pickupLatitude = getDoubleOrNull("pickup_latitude") ?: 0.0,
        pickupLongitude = getDoubleOrNull("pickup_longitude") ?: 0.0,
        driverPhoneNo = getStringOrNull("driver_phone_no"),
        originalAmount = getDoubleOrNull("original_amount"),
        deliveryCharges = getDoubleOrNull("delivery_charges"),
        deliveryChargesWithoutDiscount = getDoubleOrNull("delivery_charges_without_discount"),
        scheduleDeliveryCharges = getDoubleOrNull("schedule_delivery_charges"),
        originalDeliveryCharges = getDoubleOrNull("original_delivery_charges"),
        scheduleOriginalDeliveryCharges = getDoubleOrNull("schedule_original_delivery_charges"),
        amount = getDoubleOrNull("amount"),
        totalDistance = getDoubleOrNull("total_distance"),
        totalTime = getDoubleOrNull("total_time"),
        driverName = getStringOrNull("driver_name"),
        paymentMode = optInt("payment_mode"),
        deliveriesCount = optInt("deliveries_count"),
        discount = getDoubleOrNull("discount"),
        spendCoin = getDoubleOrNull("spend_coin"),
        totalDeliveries = optInt("total_deliveries"),
        totalCodAmount = getDoubleOrNull("total_cod_amount"),
        baseFare = getDoubleOrNull("base_fare"),
        deliveryFare = getDoubleOrNull("delivery_fare"),
        distanceFare = getDoubleOrNull("distance_fare"),
        timeFare = getDoubleOrNull("time_fare"),
        dId = getDoubleOrNull("d_id") ?: 0.0,
        dNotes = getStringOrNull("d_notes"),
        dStatus = getIntOrNull("d_status"),
        dName = getStringOrNull("d_name"),
        dAmount = getDoubleOrNull("d_amount") ?: 0.0,
        dPhoneNo = getStringOrNull("d_phone_no"),
        orderStatus = getStringOrNull("order_status"),
        orderStatusColor = getStringOrNull("order_status_color"),
        orderStatusTextColor = getStringOrNull("order_status_text_color"),
        liveTracking = getObjectOrNull("live_tracking", LiveTrackingParser),
        showCancelReasons = getIntOrNull("show_cancellation_reasons") ?: 0,
        cancellable = getIntOrNull("cancellable") ?: 0,
        images = parentJson.getObjectOrNull("images", ImageOrderParser),
        currency = getStringOrNull("currency"),
        vehicleInfo = getObjectOrNull("vehicle_info", VehicleObjectParser),
        payableAmount = getDoubleOrNull("payable_amount"),
        canReorder = getIntOrNull("can_reorder") ?: 0,
        orderTime = getStringOrNull("order_time"),
        engagementId = getIntOrNull("engagement_id") ?: 0,
        debtAdded = getDoubleOrNull("debt_added") ?: 0.0,
        googleDistance = getDoubleOrNull("google_distance") ?: 0.0,
        googleTime = getDoubleOrNull("google_time") ?: 0.0,
        googleTimeText = getStringOrNull("google_time_text"),
        isCancelledRide = getIntOrNull("is_cancelled_ride") ?: 0,
        autosStatus = getIntOrNull("autos_status") ?: 0,
        paymentStatus = getStringOrNull("payment_status"),
        paymentStatusColor = getStringOrNull("payment_status_color"),
        paymentStatusTextColor = getStringOrNull("payment_status_text_color"),
        invoiceId = getStringOrNull("invoice_id"),
        requestEInvoiced = getIntOrNull("request_e_invoiced") ?: 0,
        sessionId = getIntOrNull("session_id"),
        feedbackInfo = getObjectOrNull("feedback_info", FeedbackInfoParser),
        pendingFeedback = getIntOrNull("pending_feedback"),
        afRiderFirstTrip = optBoolean("af_rider_first_trip"),
        isFirstTrip = optBoolean("is_first_trip"),
        firstTrip = optBoolean("first_trip"),
        paidByRecipient = getIntOrNull("paid_by_recipient"),
        loyaltyPoint = getLongOrNull("loyalty_point") ?: 0L,
        driverImage = getStringOrNull("driver_image"),
        promoId = getLongOrNull("order_offer_id"),
        accountId = getLongOrNull("account_id"),
        needCancelReason = optBoolean("need_cancel_reason"),
        deliveries = getListMappedOrNull("deliveries", DeliveryParser(this)),
        scheduleTime = getStringOrNull("schedule_time"),
        bookingId = getStringOrNull("booking_id"),
        deliveryTimeText = getStringOrNull("delivery_time_text"),
        freeCallAvailable = optBoolean("free_call_available"),
        activeOrderCount = optInt("active_order_count"),
        insurance = getObjectOrNull("insurance", InsuranceOrderParser),
        tracking = getObjectOrNull("tracking", TrackingOrderParser),
        serviceType = optInt("service_type"),
        deliveryIconUrl = getStringOrNull("delivery_type_icon"),
        isLiveTracking = optBoolean("is_live_tracking"),
        trackingStatus = getObjectOrNull("tracking_status", TrackingStatusOrderParser),
        slStatusNoteText = getStringOrNull("sl_status_note_text"),
        tipForCakeBanner = getObjectOrNull("addn_component", TipForCakeBannerParser),
        driverId = optInt("driver_id"),
        totalTipAmount = getIntOrNull("total_tip_amount"),
        cardId = getStringOrNull("card_id"),
        backgroundGradientFrom = getStringOrNull("background_gradient_from"),
        backgroundGradientTo = getStringOrNull("background_gradient_to"),
        scheduleBackgroundImg = getStringOrNull("schedule_background_img"),
        findingDriverBackgroundImg = getStringOrNull("finding_driver_background_img"),
        pickupBackgroundImg = getStringOrNull("pickup_background_img"),
        intripBackgroundImg = getStringOrNull("intrip_background_img"),
        footerBackgroundImg = getStringOrNull("footer_background_img"),
        engagementStatus = getIntOrNull("engagement_status") ?: 0,
        showProof = optBoolean("show_proof"),
        isBulky = optBoolean("is_bulky"),
        bulkyFee = getDoubleOrNull("bulky_fee"),
        useSmsService = optBoolean("use_sms_service"),
        useDoorToDoorService = optBoolean("use_door_to_door_service"),
        smsFee = getDoubleOrNull("sms_fee"),
        doorToDoorFee = getDoubleOrNull("door_to_door_fee"),
        repeatedInvoice = optBoolean("repeated_invoice"),
        allowChangeInvoice = optBoolean("allow_change_invoice"),
        businessId = getStringOrNull("business_id"),
        tenor = selectedTenor,
        dispatchPriorityMessage = dispatchPriorityMessage,
        batchingIntro = batchingIntro
      )
    }
}
