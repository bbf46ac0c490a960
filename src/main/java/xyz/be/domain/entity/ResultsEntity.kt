/*
 * One place search result with address texts, geometry, type, source and distance; every field may
 * be null.
 */
package xyz.be.domain.entity

data class ResultsEntity(
    val formattedAddress: String?,
    val displayName: String?,
    val structuredFormatting: StructuredFormattingEntity?,
    val label: String?,
    val placeId: String?,
    val geometry: GeometryEntity?,
    val type: String?,
    val source: String?,
    val distance: Double?,
    val vehicleTypes: List<Any?>?,
)
