/*
 * Converts one active-order JSON object into an ActiveOrderDTO field by field, with the nested
 * service_label object handed to ServiceLabelMapper. Times such as accept_time, created_at,
 * order_time and schedule_time stay raw strings, as do the colors, so any parsing of them falls to
 * whoever reads the DTO.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ActiveOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getLongOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * A stateless function object, so it can be passed as a (JSONObject) -> ActiveOrderDTO mapper or
 * called directly as ActiveOrderMapper(json).
 */
object ActiveOrderMapper : (JSONObject) -> ActiveOrderDTO {

    /**
     * Only session_id goes through getLongOrNull; every other id, count and charge is read with
     * getIntOrNull, so widening a field means changing both the helper here and the DTO type. Key
     * names do not always mirror field names: orderSideBarColor reads order_sidebar_color.
     * utcOffset, category and paymentMode are kept as plain numbers, with no conversion applied
     * here.
     */
    override fun invoke(orderJson: JSONObject): ActiveOrderDTO =
        ActiveOrderDTO(
            acceptTime = orderJson.getStringOrNull("accept_time"),
            category = orderJson.getIntOrNull("category"),
            cityId = orderJson.getIntOrNull("city_id"),
            createdAt = orderJson.getStringOrNull("created_at"),
            deliveriesCount = orderJson.getIntOrNull("deliveries_count"),
            deliveryCharges = orderJson.getIntOrNull("delivery_charges"),
            discount = orderJson.getIntOrNull("discount"),
            dodoDeliveryStatus = orderJson.getIntOrNull("dodo_delivery_status"),
            sessionId = orderJson.getLongOrNull("session_id"),
            engagementId = orderJson.getIntOrNull("engagement_id"),
            orderId = orderJson.getIntOrNull("order_id"),
            orderTime = orderJson.getStringOrNull("order_time"),
            scheduleTime = orderJson.getStringOrNull("schedule_time"),
            originalDeliveryCharges = orderJson.getIntOrNull("original_delivery_charges"),
            paymentMode = orderJson.getIntOrNull("payment_mode"),
            pickupAddress = orderJson.getStringOrNull("pickup_address"),
            orderStatusColor = orderJson.getStringOrNull("order_status_color"),
            orderSideBarColor = orderJson.getStringOrNull("order_sidebar_color"),
            orderStatusTextColor = orderJson.getStringOrNull("order_status_text_color"),
            orderStatus = orderJson.getStringOrNull("order_status"),
            pickupAddressLabel = orderJson.getStringOrNull("pickup_address_label"),
            pickupAddressName = orderJson.getStringOrNull("pickup_address_name"),
            engagementStatus = orderJson.getIntOrNull("engagement_status"),
            toAddress = orderJson.getStringOrNull("to_address"),
            toAddressLabel = orderJson.getStringOrNull("to_address_label"),
            toAddressName = orderJson.getStringOrNull("to_address_name"),
            userId = orderJson.getIntOrNull("user_id"),
            utcOffset = orderJson.getIntOrNull("utc_offset"),
            driverName = orderJson.getStringOrNull("driver_name"),
            driverPhoneNo = orderJson.getStringOrNull("driver_phone_no"),
            bookingId = orderJson.getIntOrNull("booking_id"),
            serviceLabel = orderJson.getObjectOrNull("service_label", ServiceLabelMapper),
            serviceType = orderJson.getIntOrNull("service_type"),
            icon = orderJson.getStringOrNull("icon")

        )
}
