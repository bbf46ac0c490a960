/*
 * Wraps a draft order that may be null, so callers must check before use.
 */
package xyz.be.domain.entity

data class DraftOrderEntity(
    val draftOrder: OrderEntity?
)
