/*
 * Pairs an icon string with a message string; either may be null.
 */
package xyz.be.data.remote.dto

data class SectionDTO(
    val icon: String?,
    val message: String?
)
