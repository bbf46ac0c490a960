/*
 * The current orders and the scheduled (upcoming) ones, both parsed into ActiveOrderDTO.
 */
package xyz.be.data.remote.dto

data class ActiveOrderResponse(
    val orderDTOS: List<ActiveOrderDTO>?,
    val orderScheduleDTOS: List<ActiveOrderDTO>?
) {
    val orders: List<ActiveOrderDTO>? get() = orderDTOS
    val otherOrders: List<ActiveOrderDTO>? get() = orderScheduleDTOS
}
