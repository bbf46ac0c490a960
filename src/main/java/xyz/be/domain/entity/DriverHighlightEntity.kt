/*
 * A highlight shown beside a driver: its text (title) and icon (description).
 */
package xyz.be.domain.entity

data class DriverHighlightEntity(
    val title: String?,
    val description: String?
)
