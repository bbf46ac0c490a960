/*
 * Wraps an optional OrderEntity, so callers must handle null data.
 */
package xyz.be.domain.entity

data class BeDependencyEntity(
    val data: OrderEntity?
)
