/*
 * Maps a scheduled-order JSON object into the same ActiveOrderDTO that ActiveOrderMapper produces,
 * reading the identical set of keys with the identical helper for each. The one difference is that
 * the nested service_label object is parsed by ScheduleServiceLabelMapper rather than
 * ServiceLabelMapper. Since both order kinds end up in one DTO type, a key added, renamed or
 * retyped here usually needs the same edit in ActiveOrderMapper, or the two sources will fill the
 * DTO differently.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ActiveOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getLongOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * Implementing the function type lets this object be handed to list or object helpers as a plain
 * (JSONObject) -> ActiveOrderDTO.
 */
internal object  ScheduleOrderMapper : (JSONObject) -> ActiveOrderDTO {
    /**
     * session_id is read as a Long and every other numeric key as an Int, matching
     * ActiveOrderMapper. A key missing from the payload reaches the DTO as whatever the
     * corresponding OrNull helper yields, not as an exception thrown here.
     */
    override fun invoke(scheduleOrderJson: JSONObject): ActiveOrderDTO =
        ActiveOrderDTO(
            acceptTime = scheduleOrderJson.getStringOrNull("accept_time"),
            category = scheduleOrderJson.getIntOrNull("category"),
            cityId = scheduleOrderJson.getIntOrNull("city_id"),
            createdAt = scheduleOrderJson.getStringOrNull("created_at"),
            deliveriesCount = scheduleOrderJson.getIntOrNull("deliveries_count"),
            deliveryCharges = scheduleOrderJson.getIntOrNull("delivery_charges"),
            discount = scheduleOrderJson.getIntOrNull("discount"),
            dodoDeliveryStatus = scheduleOrderJson.getIntOrNull("dodo_delivery_status"),
            sessionId = scheduleOrderJson.getLongOrNull("session_id"),
            engagementId = scheduleOrderJson.getIntOrNull("engagement_id"),
            orderId = scheduleOrderJson.getIntOrNull("order_id"),
            orderTime = scheduleOrderJson.getStringOrNull("order_time"),
            scheduleTime = scheduleOrderJson.getStringOrNull("schedule_time"),
            originalDeliveryCharges = scheduleOrderJson.getIntOrNull("original_delivery_charges"),
            paymentMode = scheduleOrderJson.getIntOrNull("payment_mode"),
            pickupAddress = scheduleOrderJson.getStringOrNull("pickup_address"),
            orderStatusColor = scheduleOrderJson.getStringOrNull("order_status_color"),
            orderSidebarColor = scheduleOrderJson.getStringOrNull("order_sidebar_color"),
            orderStatusTextColor = scheduleOrderJson.getStringOrNull("order_status_text_color"),
            orderStatus = scheduleOrderJson.getStringOrNull("order_status"),
            pickupAddressLabel = scheduleOrderJson.getStringOrNull("pickup_address_label"),
            pickupAddressName = scheduleOrderJson.getStringOrNull("pickup_address_name"),
            engagementStatus = scheduleOrderJson.getIntOrNull("engagement_status"),
            toAddress = scheduleOrderJson.getStringOrNull("to_address"),
            toAddressLabel = scheduleOrderJson.getStringOrNull("to_address_label"),
            toAddressName = scheduleOrderJson.getStringOrNull("to_address_name"),
            userId = scheduleOrderJson.getIntOrNull("user_id"),
            utcOffset = scheduleOrderJson.getIntOrNull("utc_offset"),
            driverName = scheduleOrderJson.getStringOrNull("driver_name"),
            driverPhone = scheduleOrderJson.getStringOrNull("driver_phone_no"),
            bookingId = scheduleOrderJson.getIntOrNull("booking_id"),
            serviceLabel = scheduleOrderJson.getObjectOrNull("service_label", ScheduleServiceLabelMapper),
            service = scheduleOrderJson.getIntOrNull("service_type"),
            icon = scheduleOrderJson.getStringOrNull("icon"),
        )


}
