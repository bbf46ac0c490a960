/*
 * Converts the remote active-order DTO into the UI ActiveOrder model by copying its fields one to
 * one.
 */
@file:JvmName("MappingKt")

package xyz.be.delivery.ui.manage.mapping

import xyz.be.data.remote.dto.ActiveOrderDTO
import xyz.be.data.remote.dto.PadRecentOrder
import xyz.be.delivery.ui.manage.model.ActiveOrder

fun ActiveOrderDTO.toActiveOrder(): ActiveOrder {
    // Arguments are positional, so their order must match the ActiveOrder constructor; swapping
    // two fields of the same type would still compile silently.
    return ActiveOrder(
        category,
        cityId,
        createdAt,
        deliveriesCount,
        deliveryCharges,
        discount,
        engagementId,
        sessionId,
        orderId,
        orderTime, originalDeliveryCharges,
        paymentMode,
        pickupAddressLabel,
        pickupAddressName,
        toAddressLabel,
        toAddressName,
        userId,
        driverName,
        orderStatus,
        service, icon
    )
}

/**
 * A recent order carries no address labels, driver or city: those stay null. Its ids, status,
 * time, place names and costs fill the fields that hold them.
 */
fun PadRecentOrder.toActiveOrder(): ActiveOrder = ActiveOrder(
    null, null, scheduledTime.toString(), null, totalCost.toInt(), null, null, null,
    deliveryId?.toIntOrNull(), orderTime, originalTotalCost.toInt(),
    null, null, pickupAddressName, null, toAddressName, null, null, orderStatus.toString(), null, null
)
