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
      val dispatchPriorityMessage = parentJson.getStringOrNull("dispatch_priority_message")
      // The selected_tenor key fills the tenor field, parsed by TenorParser.
      val selectedTenor = getObjectOrNull("selected_tenor", TenorParser)
      // Defaults depend on which reader is used. With "order_id" absent, optInt gives order_id =
      // 0. An absent "session_id" leaves session_id null through getIntOrNull. An absent
      // "cancellable" becomes 0 only because of the elvis operator. optInt and optBoolean also
      // coerce, so "order_id": "42" yields 42 and "is_bulky": "true" yields true. Pickup
      // coordinates, d_id and d_amount fall back to 0.0, and loyalty_point falls back to 0L, while
      // from and to coordinates stay nullable. Nested objects such as live_tracking, vehicle_info,
      // insurance, tracking and feedback_info get no default. The images field is parsed from
      // parentJson with imageOrderParser, so it describes the response, not this single order.
      OrderHistoryObject(
        order_id = optInt("order_id"),
        from_address = getStringOrNull("from_address"),
        from_address_name = getStringOrNull("from_address_name"),
        from_address_label = getStringOrNull("from_address_label"),
        from_address_info = getStringOrNull("from_address_info"),
        from_latitude = getDoubleOrNull("from_latitude"),
        from_longitude = getDoubleOrNull("from_longitude"),
        totalTipAmount = getDoubleOrNull("tip_amount"),
        name = getStringOrNull("name"),
        phone_no = getStringOrNull("phone_no"),
        to_address = getStringOrNull("to_address"),
        to_address_name = getStringOrNull("to_address_name"),
        to_address_label = getStringOrNull("to_address_label"),
        to_latitude = getDoubleOrNull("to_latitude"),
        to_longitude = getDoubleOrNull("to_longitude"),
        details = getStringOrNull("details"),
        is_immediate = optInt("is_immediate"),
        service_charge = optInt("service_charge"),
        delivery_time = getStringOrNull("delivery_time"),
        created_at = getStringOrNull("created_at"),
        order_status_int = optInt("order_status_int"),
        category = optInt("category"),
        dodo_delivery_status = optInt("dodo_delivery_status"),
        delivery_id = optInt("delivery_id"),
        pickup_latitude = getDoubleOrNull("pickup_latitude") ?: 0.0,
        pickup_longitude = getDoubleOrNull("pickup_longitude") ?: 0.0,
        driver_phone_no = getStringOrNull("driver_phone_no"),
        original_amount = getDoubleOrNull("original_amount"),
        delivery_charges = getDoubleOrNull("delivery_charges"),
        delivery_charges_without_discount = getDoubleOrNull("delivery_charges_without_discount"),
        schedule_delivery_charges = getDoubleOrNull("schedule_delivery_charges"),
        original_delivery_charges = getDoubleOrNull("original_delivery_charges"),
        schedule_original_delivery_charges = getDoubleOrNull("schedule_original_delivery_charges"),
        amount = getDoubleOrNull("amount"),
        total_distance = getDoubleOrNull("total_distance"),
        total_time = getDoubleOrNull("total_time"),
        driverImage = getStringOrNull("driver_name"),
        payment_mode = optInt("payment_mode"),
        deliveries_count = optInt("deliveries_count"),
        discount = getDoubleOrNull("discount"),
        spend_coin = getDoubleOrNull("spend_coin"),
        total_deliveries = optInt("total_deliveries"),
        total_cod_amount = getDoubleOrNull("total_cod_amount"),
        base_fare = getDoubleOrNull("base_fare"),
        delivery_fare = getDoubleOrNull("delivery_fare"),
        distance_fare = getDoubleOrNull("distance_fare"),
        time_fare = getDoubleOrNull("time_fare"),
        d_id = getDoubleOrNull("d_id") ?: 0.0,
        d_notes = getStringOrNull("d_notes"),
        d_status = getIntOrNull("d_status"),
        d_name = getStringOrNull("d_name"),
        d_amount = getDoubleOrNull("d_amount") ?: 0.0,
        d_phone_no = getStringOrNull("d_phone_no"),
        order_status = getStringOrNull("order_status"),
        order_status_color = getStringOrNull("order_status_color"),
        order_status_text_color = getStringOrNull("order_status_text_color"),
        live_tracking = getObjectOrNull("live_tracking", LiveTrackingParser),
        show_cancellation_reasons = getIntOrNull("show_cancellation_reasons") ?: 0,
        cancellable = getIntOrNull("cancellable") ?: 0,
        images = parentJson.getObjectOrNull("images", imageOrderParser),
        currency = getStringOrNull("currency"),
        vehicle_info = getObjectOrNull("vehicle_info", vehicleObjectParser),
        payable_amount = getDoubleOrNull("payable_amount"),
        can_reorder = getIntOrNull("can_reorder") ?: 0,
        order_time = getStringOrNull("order_time"),
        engagement_id = getIntOrNull("engagement_id") ?: 0,
        debt_added = getDoubleOrNull("debt_added") ?: 0.0,
        google_distance = getDoubleOrNull("google_distance") ?: 0.0,
        googleTimeText = getDoubleOrNull("google_time") ?: 0.0,
        google_time_text = getStringOrNull("google_time_text"),
        is_cancelled_ride = getIntOrNull("is_cancelled_ride") ?: 0,
        autos_status = getIntOrNull("autos_status") ?: 0,
        payment_status = getStringOrNull("payment_status"),
        payment_status_color = getStringOrNull("payment_status_color"),
        payment_status_text_color = getStringOrNull("payment_status_text_color"),
        invoice_id = getStringOrNull("invoice_id"),
        request_e_invoiced = getIntOrNull("request_e_invoiced") ?: 0,
        session_id = getIntOrNull("session_id"),
        feedback_info = getObjectOrNull("feedback_info", FeedbackInfoParser),
        pending_feedback = getIntOrNull("pending_feedback"),
        af_rider_first_trip = optBoolean("af_rider_first_trip"),
        is_first_trip = optBoolean("is_first_trip"),
        first_trip = optBoolean("first_trip"),
        paid_by_recipient = getIntOrNull("paid_by_recipient"),
        loyalty_point = getLongOrNull("loyalty_point") ?: 0L,
        driver_image = getStringOrNull("driver_image"),
        order_offer_id = getLongOrNull("order_offer_id"),
        accountId = getLongOrNull("account_id"),
        needCancelReason = optBoolean("need_cancel_reason"),
        deliveries = getListMappedOrNull("deliveries", DeliveryParser),
        schedule_time = getStringOrNull("schedule_time"),
        booking_id = getStringOrNull("booking_id"),
        delivery_time_text = getStringOrNull("delivery_time_text"),
        is_free_call_available = optBoolean("free_call_available"),
        active_order_count = optInt("active_order_count"),
        insurance = getObjectOrNull("insurance", insuranceOrderParser),
        tracking = getObjectOrNull("tracking", trackingOrderParser),
        service_type = optInt("service_type"),
        delivery_type_icon = getStringOrNull("delivery_type_icon"),
        is_live_tracking = optBoolean("is_live_tracking"),
        tracking_status = getObjectOrNull("tracking_status", TrackingStatusOrderParser),
        sl_status_note_text = getStringOrNull("sl_status_note_text"),
        addn_component = getObjectOrNull("addn_component", TipForCakeBannerParser),
        driver_id = optInt("driver_id"),
        total_tip_amount = getIntOrNull("total_tip_amount"),
        card_id = getStringOrNull("card_id"),
        background_gradient_from = getStringOrNull("background_gradient_from"),
        background_gradient_to = getStringOrNull("background_gradient_to"),
        schedule_background_img = getStringOrNull("schedule_background_img"),
        finding_driver_background_img = getStringOrNull("finding_driver_background_img"),
        pickup_background_img = getStringOrNull("pickup_background_img"),
        intrip_background_img = getStringOrNull("intrip_background_img"),
        footer_background_img = getStringOrNull("footer_background_img"),
        engagement_status = getIntOrNull("engagement_status") ?: 0,
        show_proof = optBoolean("show_proof"),
        is_bulky = optBoolean("is_bulky"),
        bulky_fee = getDoubleOrNull("bulky_fee"),
        use_sms_service = optBoolean("use_sms_service"),
        use_door_to_door_service = optBoolean("use_door_to_door_service"),
        sms_fee = getDoubleOrNull("sms_fee"),
        door_to_door_fee = getDoubleOrNull("door_to_door_fee"),
        repeated_invoice = optBoolean("repeated_invoice"),
        allow_change_invoice = optBoolean("allow_change_invoice"),
        business_id = getStringOrNull("business_id"),
        tenor = selectedTenor,
        dispatchPriorityMessage = dispatchPriorityMessage,
        service_intro = batchingIntro
      )
    }
}
