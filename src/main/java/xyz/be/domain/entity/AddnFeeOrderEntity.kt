/*
 * Describes one additional fee with its display flags and render position; every field is
 * nullable, so callers must handle missing values.
 */
package xyz.be.domain.entity

data class AddnFeeOrderEntity(
    val description: String?,
    val fareIncluded: Int?,
    val icon: String?,
    val key: String?,
    val renderPosition: Int?,
    val showOnDelivery: Int?,
    val showOnDetails: Int?,
    val value: String?
)
