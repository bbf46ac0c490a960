/*
 * Both fields default to null, so an instance can be built with no arguments.
 */
package xyz.be.data.remote.dto

data class CancelRideResponse(
    val message: String? = null,
    val isBeFar: Boolean? = null
)
