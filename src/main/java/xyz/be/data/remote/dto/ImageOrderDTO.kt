/*
 * Groups an order's pickup, delivery and original image lists; each list is untyped and may be
 * null.
 */
package xyz.be.data.remote.dto

data class ImageOrderDTO(
    val pickup: List<ImageObjectOrderDTO>?,
    val delivery: List<ImageObjectOrderDTO>?,
    val original: List<ImageObjectOrderDTO>?
)
