/*
 * Wraps a single nullable OrderHistoryObject under a data field.
 */
package xyz.be.data.remote.dto

data class BeDependencyResponseV2(
    val data: OrderHistoryObject?
)
