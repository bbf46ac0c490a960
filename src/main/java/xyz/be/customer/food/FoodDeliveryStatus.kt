/*
 * Maps integer status codes to named food-delivery states. The codes are not in declaration order.
 */
package xyz.be.customer.food

enum class FoodDeliveryStatus(val status: Int) {
    UNASSIGNED(6),
    CANCELLED(9),
    REASSIGNING(17),
    MARK_COMPLETED(19),
    MARK_FAILED(20),
    COMPLETED_DELIVERY(12),
    FAILED_DELIVERY(13),
    ASSIGNED(0),
    ARRIVED_AT_RESTO(4),
    ASSIGNING(7),
    STARTED(1),
    ABOUT_TO_DELIVER(8);

    companion object {
        /**
         * Returns null for a null or unmatched code.
         */
        fun findByStatus(value: Int?) = entries.find { it.status == value }
    }
}
