/*
 * Maps the nullable remote order data into FoodOrderInfo, replacing every missing or unrecognised
 * field with a fixed default so the result never holds nulls.
 */
@file:JvmName("FoodOrderInfoKt")

package xyz.be.customer.live_activities.data

import xyz.be.customer.food.FoodDeliveryStatus
import xyz.be.data.remote.dto.FoodOrderDataResponse

/**
 * The defaults are 0 for absent ids, DRAFT for a missing or unknown status code such as 99,
 * UNASSIGNED when findByStatus yields null, BE for an unknown delivery type, and an empty member
 * list.
 */
fun FoodOrderDataResponse.FoodOrderData.toFoodOrderInfo(): FoodOrderInfo {
    return FoodOrderInfo(
        orderId = this.orderId ?: 0,
        engagementId = this.engagementId ?: 0,
        orderStatus = FoodOrderInfo.FoodOrderStatus.fromValue(this.status)
            ?: FoodOrderInfo.FoodOrderStatus.DRAFT,
        deliveryStatus = FoodDeliveryStatus.findByStatus(this.deliveryStatus)
            ?: FoodDeliveryStatus.UNASSIGNED,
        deliveryType = FoodOrderInfo.DeliveryType.fromValue(this.deliveryType)
            ?: FoodOrderInfo.DeliveryType.BE,
        listMemberOrderInfo = this.listMemberOrderInfo?.mapNotNull { it?.toMemberOrderInfo() }
            ?: listOf()
    )
}

/**
 * A missing userId becomes an empty string, and isHost is true only when the field is exactly
 * true, so null counts as false.
 */
fun FoodOrderDataResponse.FoodOrderData.MemberOrderInfo.toMemberOrderInfo(): FoodOrderInfo.MemberOrderInfo {
    return FoodOrderInfo.MemberOrderInfo(
        userId = this.userId ?: "",
        isHost = this.isHost == true
    )
}
