/*
 * Common frame plumbing for the ML Kit processors: each frame is wrapped in an InputImage, handed
 * to detectInImage, and the result goes to onSuccess with the frame bitmap, or the error to
 * onFailure. A camera frame is closed once its detection completes. After stop, frames are
 * dropped.
 */
package xyz.be.delivery.ui.verify.ekyc.mlkit

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Executor

abstract class VisionProcessorBase<T>(context: Context) : VisionImageProcessor {

    private val executor: Executor = ContextCompat.getMainExecutor(context)

    private var isShutdown = false

    override fun processBitmap(bitmap: Bitmap?, graphicOverlay: GraphicOverlay) {
        if (isShutdown || bitmap == null) return
        requestDetectInImage(InputImage.fromBitmap(bitmap, 0), graphicOverlay, bitmap)
    }

    override fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay) {
        if (isShutdown) {
            image.close()
            return
        }
        val rotationDegrees = image.imageInfo.rotationDegrees
        val bitmap = image.toBitmap()
        requestDetectInImage(InputImage.fromBitmap(bitmap, rotationDegrees), graphicOverlay, bitmap)
            .addOnCompleteListener { image.close() }
    }

    private fun requestDetectInImage(
        image: InputImage,
        graphicOverlay: GraphicOverlay,
        originalCameraImage: Bitmap?
    ): Task<T> {
        return detectInImage(image)
            .addOnSuccessListener(executor) { results ->
                if (!isShutdown) {
                    graphicOverlay.clear()
                    onSuccess(results, graphicOverlay, originalCameraImage)
                }
            }
            .addOnFailureListener(executor) { e ->
                if (!isShutdown) {
                    graphicOverlay.clear()
                    onFailure(e)
                }
            }
    }

    override fun stop() {
        isShutdown = true
    }

    protected abstract fun detectInImage(image: InputImage): Task<T>

    protected abstract fun onSuccess(results: T, graphicOverlay: GraphicOverlay, originalCameraImage: Bitmap?)

    protected abstract fun onFailure(e: Exception)
}
