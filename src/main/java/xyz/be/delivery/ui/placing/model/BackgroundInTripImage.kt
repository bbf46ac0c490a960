/*
 * Describes the in-trip background as none, an image or an animation, each with a color string and
 * a local color resource.
 */
package xyz.be.delivery.ui.placing.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

sealed interface BackgroundInTripImage {
    object None : BackgroundInTripImage
    data class Image(
        val url: String,
        @DrawableRes val backUpRes: Int,
        val bgColorForm: String,
        @ColorRes val bgColorFromLocal: Int,
    ) :
        BackgroundInTripImage

    data class Animation(val url: String, val bgColorForm: String, @ColorRes val bgColorFromLocal: Int) :
        BackgroundInTripImage

}
