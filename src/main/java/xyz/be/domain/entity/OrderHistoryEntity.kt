/*
 * Wraps a nullable, untyped list of order histories; callers must cast its elements.
 */
package xyz.be.domain.entity

data class OrderHistoryEntity(val orderHistories: List<*>?,
)
