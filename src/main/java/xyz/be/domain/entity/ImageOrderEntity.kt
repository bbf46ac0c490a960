/*
 * Groups three untyped, nullable image lists for an order: pickup, delivery, original.
 */
package xyz.be.domain.entity

data class ImageOrderEntity(
        val pickup: List<*>?,
        val delivery: List<*>?,
        val original: List<*>?
)
