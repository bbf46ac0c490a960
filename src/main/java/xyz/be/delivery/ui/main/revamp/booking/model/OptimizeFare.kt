/*
 * Holds the distance and delivery charge of one fare. Both are zero when the response had no fare.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

data class OptimizeFare(
    val estimatedDistance: Double,
    val originalDeliveryCharges: Int,
)
