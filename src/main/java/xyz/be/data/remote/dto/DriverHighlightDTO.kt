/*
 * A short highlight shown beside a driver: an icon and a text.
 */
package xyz.be.data.remote.dto

data class DriverHighlightDTO(
    val icon: String?,
    val text: String?
)
