/*
 * Immutable width and height pair; data-class equality compares both integers.
 */
package xyz.be.domain.entity

data class ImageSizeEntity(
    val width: Int,
    val height: Int
)
