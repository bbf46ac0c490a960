/*
 * A frame processor the camera screens feed with live camera frames or decoded video frames; stop
 * releases what it holds.
 */
package xyz.be.delivery.ui.verify.ekyc.mlkit

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import com.google.mlkit.common.MlKitException

interface VisionImageProcessor {
    fun processBitmap(bitmap: Bitmap?, graphicOverlay: GraphicOverlay)

    @Throws(MlKitException::class)
    fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay)

    fun stop()
}
