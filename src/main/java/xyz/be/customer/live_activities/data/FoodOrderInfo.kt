/*
 * Holds one food order's identifiers, order status, delivery status, delivery type and
 * participating members as an immutable value. The nested enums turn integer codes into constants
 * through fromValue, which returns null for a null or unrecognised code, so each caller chooses
 * its own fallback.
 */
package xyz.be.customer.live_activities.data

import androidx.compose.runtime.internal.StabilityInferred
import xyz.be.customer.food.FoodDeliveryStatus

@StabilityInferred(parameters = 0)
data class FoodOrderInfo(
    val orderId: Int,
    val engagementId: Int,
    val orderStatus: FoodOrderStatus,
    val deliveryStatus: FoodDeliveryStatus,
    val deliveryType: DeliveryType,
    val listMemberOrderInfo: List<MemberOrderInfo>
) {
    enum class DeliveryType(val value: Int) {
        BE(0),
        SELF_DELIVERY(1);

        companion object {
            /**
             * Returns null when value is null or matches no entry. For example, fromValue(1) gives
             * SELF_DELIVERY and fromValue(7) gives null.
             */
            fun fromValue(value: Int?) = entries.firstOrNull { value != null && it.value == value }
        }
    }

    /**
     * Codes are sparse and unrelated to declaration order, so lookup compares each entry's value
     * rather than its ordinal. For example, ACCEPTED has code 8 but ordinal 6.
     */
    enum class FoodOrderStatus(val value: Int) {
        DRAFT(-12),
        REJECTED(-1),
        PENDING(0),
        DELIVERED(2),
        CANCELLED_BY_CUSTOMER(3),
        PROCESSED(5),
        ACCEPTED(8),
        CANCELLED_BY_RESTAURANT(9),
        FORCE_CANCELLED(10),
        NOT_ACCEPT_BY_MERCHANT(17),
        FAILED_DELIVERY(18),
        CHANGE_STATUS(19),
        CANCEL_TIMEOUT(20),
        FORCE_TIMEOUT(21),
        DELIVERED_BY_CRON(22),
        DELIVERED_BY_ADMIN(23),
        FAILED_DELIVERY_BY_ADMIN(24),
        SCHEDULED(26),
        DELIVERED_BY_USER(28),
        DELIVERED_BY_MERCHANT(29),
        FAILED_PICKUP_DELIVERY(30),
        FAILED_PICKUP_DELIVERY_BY_CRON(31),
        PICKUP_DELIVERED_BY_CRON(32);

        companion object {
            fun fromValue(value: Int?) = entries.firstOrNull { value != null && it.value == value }
        }
    }

    /**
     * Pairs a member's userId with whether that member is the host.
     */
    @StabilityInferred(parameters = 1)
    data class MemberOrderInfo(
        val userId: String,
        val isHost: Boolean,
    )
}
