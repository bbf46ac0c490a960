/*
 * Pairs an image file with its height and width.
 */
package xyz.be.core.util

import java.io.File

data class CompressedImageModel(
    val file: File,
    val height: Int,
    val width: Int,
)
