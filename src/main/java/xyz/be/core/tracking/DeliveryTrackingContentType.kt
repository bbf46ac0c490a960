/*
 * Labels for the two booking kinds; each value is the exact string DeliveryTrackingImpl sends as
 * the content type.
 */
package xyz.be.core.tracking

enum class DeliveryTrackingContentType(val value: String) {
    DELIVERY("nexoDelivery"),
    SHOPPING("nexo Market")
}
