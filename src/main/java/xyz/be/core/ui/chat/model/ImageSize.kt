/*
 * Width and height pair, the optional image size of a preset message.
 */
package xyz.be.core.ui.chat.model

data class ImageSize(
    val width: Int,
    val height: Int
) : java.io.Serializable
