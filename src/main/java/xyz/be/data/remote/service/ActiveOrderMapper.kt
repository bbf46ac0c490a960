/*
 * Turns one active-order JSON object into an ActiveOrderDTO by reading each snake_case key into
 * the matching named constructor argument. Every field goes through the project's OrNull helpers,
 * so the mapper itself has no branches, and whatever a helper returns for an absent key is what
 * the DTO receives. The nested service_label object is the only place another mapper joins in:
 * getObjectOrNull hands it to ServiceLabelMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ActiveOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getLongOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * As a Kotlin object implementing the (JSONObject) -> ActiveOrderDTO function type, this singleton
 * can be passed directly wherever a mapping function is expected, the same way
 * ServiceLabelMapper is passed below.
 */
internal object  ActiveOrderMapper : (JSONObject) -> ActiveOrderDTO {
    /**
     * session_id is the only numeric key read with getLongOrNull; all other numbers go through
     * getIntOrNull. Because the arguments are named, their order here does not need to match the
     * DTO constructor.
     */
    override fun invoke(orderJson: JSONObject) =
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
            orderSidebarColor = orderJson.getStringOrNull("order_sidebar_color"),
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
            driverPhone = orderJson.getStringOrNull("driver_phone_no"),
            bookingId = orderJson.getIntOrNull("booking_id"),
            serviceLabel = orderJson.getObjectOrNull("service_label", ServiceLabelMapper),
            service = orderJson.getIntOrNull("service_type"),
            icon = orderJson.getStringOrNull("icon"),
        )
}
