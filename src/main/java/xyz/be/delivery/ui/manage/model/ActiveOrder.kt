/*
 * An active delivery order as the home screen and the in-trip screen show it: ids, fees, the
 * pickup and drop-off addresses, the driver and the status text. Built from ActiveOrderDTO by
 * toActiveOrder.
 */
package xyz.be.delivery.ui.manage.model

data class ActiveOrder(
    val category: Int?,
    val cityId: Int?,
    val createdAt: String?,
    val deliveriesCount: Int?,
    val deliveryCharges: Int?,
    val discount: Int?,
    val engagementId: Int?,
    val sessionId: Long?,
    val orderId: Int?,
    val orderTime: String?,
    val originalDeliveryCharges: Int?,
    val paymentMode: Int?,
    val pickupAddressLabel: String?,
    val pickupAddressName: String?,
    val toAddressLabel: String?,
    val toAddressName: String?,
    val userId: Int?,
    val driverName: String?,
    val orderStatus: String?,
    val service: Int?,
    val icon: String?,
)
