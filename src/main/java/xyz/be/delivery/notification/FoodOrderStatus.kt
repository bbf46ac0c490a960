/*
 * Food order states, each paired with the integer code that notification extras carry.
 */
package xyz.be.delivery.notification

enum class FoodOrderStatus(val status: Int) {
    ACCEPTED(8),
    DELIVERED(2),
    DELIVERED_BY_CRON(22),
    DELIVERED_BY_ADMIN(23),
    FAILED_DELIVERY(18),
    FAILED_DELIVERY_BY_ADMIN(24)
}
