/*
 * Maps four CameraX video qualities to their pixel sizes, width first. Any other Quality, such as
 * HIGHEST or LOWEST, throws IllegalArgumentException.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate

import android.util.Size
import androidx.camera.video.Quality

fun Quality.toSize() =
    when (this) {
        Quality.UHD -> Size(3840, 2160)
        Quality.FHD -> Size(1920, 1080)
        Quality.HD -> Size(1280, 720)
        Quality.SD -> Size(720, 480)
        else -> throw java.lang.IllegalArgumentException("Resolution $this is NOT supported")
    }
