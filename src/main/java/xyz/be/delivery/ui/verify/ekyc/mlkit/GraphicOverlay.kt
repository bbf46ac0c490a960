/*
 * A view laid over the camera preview that knows the size and mirroring of the frames being
 * analysed, so what is drawn on it lines up with the preview; clear wipes it before each frame's
 * results.
 */
package xyz.be.delivery.ui.verify.ekyc.mlkit

import android.content.Context
import android.util.AttributeSet
import android.view.View

class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var imageWidth = 0
    private var imageHeight = 0
    private var isImageFlipped = false

    /**
     * Sets the size of the analysed frames (already swapped for rotation) and whether they are
     * mirrored, as for the front camera.
     */
    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        require(imageWidth > 0) { "image width must be positive" }
        require(imageHeight > 0) { "image height must be positive" }
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.isImageFlipped = isFlipped
        postInvalidate()
    }

    fun clear() {
        postInvalidate()
    }
}
