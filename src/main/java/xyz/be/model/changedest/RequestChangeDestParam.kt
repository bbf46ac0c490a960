/*
 * Bundles the delivery request with driver, order and engagement ids.
 */
package xyz.be.model.changedest

import xyz.be.model.DeliveryRequest

data class RequestChangeDestParam(
    val deliveryRequest: DeliveryRequest?,
    val driverId: String,
    val orderId: String,
    val engagementId: String,
)
