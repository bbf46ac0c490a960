/*
 * Carries a gift theme's banner image, heading and content, all nullable.
 */
package xyz.be.data.remote.dto

data class TksGiftDTO(
    val bannerImage: String?,
    val heading: String?,
    val content: String?,
)
