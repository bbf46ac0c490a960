/*
 * Carries the required text, image and link for a batching introduction.
 */
package xyz.be.domain.entity

data class BatchingIntroEntity(
    val description: String,
    val headline: String,
    val image: String,
    val title: String,
    val url: String
)
