/*
 * A video frame is either not yet available or ready with its bitmap.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate

import android.graphics.Bitmap

sealed interface ProcessImageByVideoFrame {
    object None : ProcessImageByVideoFrame
    data class Ready(val bitmap: Bitmap): ProcessImageByVideoFrame
}
