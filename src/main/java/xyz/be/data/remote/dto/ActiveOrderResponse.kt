/*
 * Both lists are star-projected, so elements read as Any? and need casting.
 */
package xyz.be.data.remote.dto

data class ActiveOrderResponse(
    val orderDTOS: List<*>?,
    val orderScheduleDTOS: List<*>?
)
