/*
 * Pairs an icon string with text; either may be null.
 */
package xyz.be.data.remote.dto

data class MainDescriptionItemDTO(
    val icon: String?,
    val text: String?
)
