/*
 * Wraps a draft order that may be null.
 */
package xyz.be.model.remote.response

data class DraftOrderResult(val draftOrder: OrderHistoryObjectV2?)
