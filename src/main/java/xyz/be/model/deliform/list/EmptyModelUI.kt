/*
 * Text and image string shown by a list block when it has no items.
 */
package xyz.be.model.deliform.list

data class EmptyModelUI(
    val content: String,
    val image: String,
    val title: String
)
