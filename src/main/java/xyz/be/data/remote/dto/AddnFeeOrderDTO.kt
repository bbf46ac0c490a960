/*
 * Nullable record of one additional fee entry; its show and position settings are plain Ints.
 */
package xyz.be.data.remote.dto

data class AddnFeeOrderDTO(
    val description: String?,
    val fareIncluded: Int?,
    val icon: String?,
    val key: String?,
    val renderPosition: Int?,
    val showOnDelivery: Int?,
    val showOnDetails: Int?,
    val value: String?
)
