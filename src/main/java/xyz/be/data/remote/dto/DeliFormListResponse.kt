/*
 * Wraps a single nullable DeliData, which is the only field of this type.
 */
package xyz.be.data.remote.dto

data class DeliFormListResponse(
    val data: DeliData?
)
