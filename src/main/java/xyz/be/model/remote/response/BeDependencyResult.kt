/*
 * Wraps a single OrderHistoryObjectV2 that may be null.
 */
package xyz.be.model.remote.response

data class BeDependencyResult(val order: OrderHistoryObjectV2?)
