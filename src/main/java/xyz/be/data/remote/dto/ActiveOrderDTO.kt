/*
 * Flat, all-nullable record of one active order: ids, times kept as strings, charges as integers,
 * addresses, status colors, driver contact and a nested ServiceLabel.
 */
package xyz.be.data.remote.dto

/**
 * No property has a default, so every constructor argument must be passed, null allowed, and
 * readers must null-check; data-class equality and copy cover all properties.
 */
data class ActiveOrderDTO(
    val acceptTime: String?,
    val category: Int?,
    val cityId: Int?,
    val createdAt: String?,
    val deliveriesCount: Int?,
    val deliveryCharges: Int?,
    val discount: Int?,
    val dodoDeliveryStatus: Int?,
    val sessionId: Long?,
    val engagementId: Int?,
    val orderId: Int?,
    val orderTime: String?,
    val scheduleTime: String?,
    val originalDeliveryCharges: Int?,
    val paymentMode: Int?,
    val pickupAddress: String?,
    val orderStatusColor: String?,
    val orderSidebarColor: String?,
    val orderStatusTextColor: String?,
    val orderStatus: String?,
    val pickupAddressLabel: String?,
    val pickupAddressName: String?,
    val engagementStatus: Int?,
    val toAddress: String?,
    val toAddressLabel: String?,
    val toAddressName: String?,
    val userId: Int?,
    val utcOffset: Int?,
    val driverName: String?,
    val driverPhone: String?,
    val bookingId: Int?,
    val serviceLabel: ServiceLabel?,
    val service: Int?,
    val icon: String?
)
