/*
 * Bundles the pickup request, drop list, order identifiers and request flags used when placing an
 * order.
 */
package xyz.be.delivery.ui.main

import xyz.be.model.DeliveryRequest

internal data class PlaceOrderData(
    val pendingForOTP: Boolean,
    val pick: DeliveryRequest,
    val drops: List<Any>,
    val orderId: Int,
    val sessionId: String?,
    val needCallRequestRide: Boolean?
)
