/*
 * Pairs a width with a height; unlike the other DTOs here, neither value may be null.
 */
package xyz.be.data.remote.dto

data class ImageSize(
    val width: Int,
    val height: Int
)
