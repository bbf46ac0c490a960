/*
 * Groups an intro's title, headline, description, image and url as required strings.
 */
package xyz.be.data.remote.dto

data class BatchingIntroDTO(
    val description: String,
    val headline: String,
    val image: String,
    val title: String,
    val url: String
)
