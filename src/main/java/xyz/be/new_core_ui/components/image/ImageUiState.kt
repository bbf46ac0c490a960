/*
 * Holds everything BeImage reads to size, load and decorate one image. The defaults give a remote,
 * fixed-width 1:1 image with no placeholders, and width matters only for FIX.
 */
package xyz.be.new_core_ui.components.image

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import xyz.be.new_core_ui.common.ImageResourceType

data class ImageUiState(
    val type: ImageType = ImageType.RATIO_1_1,
    val widthType: ImageWidthType = ImageWidthType.FIX,
    val width: Dp = 0.dp,
    val resourceType: ImageResourceType = ImageResourceType.REMOTE,
    val imageUrl: String = "",
    val imageResId: Int = 0,
    val enableSkeleton: Boolean = false,
    val enableDefaultImage: Boolean = false,
)
