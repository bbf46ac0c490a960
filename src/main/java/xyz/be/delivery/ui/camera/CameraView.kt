/*
 * Camera preview for the take-photo screen, on the android.hardware.Camera API whose facing
 * constants the screen uses. start opens the camera of the current facing and shows its preview,
 * stop releases it, takePicture reports onCaptureStarted, then onCaptureFinished and
 * onPictureTaken with the JPEG bytes to every added Callback. With adjustViewBounds set, the view
 * keeps the 3:4 portrait shape of the preview.
 */
package xyz.be.delivery.ui.camera

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout

@Suppress("DEPRECATION")
class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    /** What a screen hears of the camera's captures. */
    abstract class Callback {
        /** A capture has started. */
        open fun onCaptureStarted() {}
        /** A capture has finished. */
        open fun onCaptureFinished() {}
        /** The picture taken, as JPEG bytes. */
        open fun onPictureTaken(data: ByteArray) {}
    }

    /** The screens that hear the captures. */
    private val callbacks = mutableListOf<Callback>()
    /** The surface the preview is drawn on. */
    private val surfaceView = SurfaceView(context)
    /** The open camera, if any. */
    private var camera: Camera? = null
    /** Which camera (back or front) is used. */
    private var facing = Camera.CameraInfo.CAMERA_FACING_BACK
    /** Whether the view takes the 4:3 height of its width. */
    private var adjustViewBounds = false
    /** Whether the preview is meant to run. */
    private var started = false

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
    }

    /** Lets [callback] hear the captures. */
    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    /** Makes the view take the 4:3 height of its width, or not. */
    fun setAdjustViewBounds(adjustViewBounds: Boolean) {
        if (this.adjustViewBounds != adjustViewBounds) {
            this.adjustViewBounds = adjustViewBounds
            requestLayout()
        }
    }

    /** Which camera (back or front) is used. */
    fun getFacing(): Int = facing

    /**
     * A running preview is reopened on the camera of the new facing.
     */
    fun setFacing(facing: Int) {
        if (this.facing == facing) return
        this.facing = facing
        if (started) {
            stop()
            start()
        }
    }

    /** Opens the camera of the facing and starts its preview once the surface is there. */
    fun start() {
        started = true
        if (camera != null) return
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull { index ->
            Camera.CameraInfo().also { Camera.getCameraInfo(index, it) }.facing == facing
        } ?: return
        val opened = Camera.open(id)
        opened.setDisplayOrientation(displayOrientation(id))
        camera = opened
        if (surfaceView.holder.surface?.isValid == true) {
            startPreview(surfaceView.holder)
        }
    }

    /** Stops the preview and releases the camera. */
    fun stop() {
        started = false
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    /**
     * Throws IllegalStateException when the camera is not open.
     */
    fun takePicture() {
        val opened = camera ?: throw IllegalStateException("Camera is not open")
        callbacks.forEach { it.onCaptureStarted() }
        opened.takePicture(null, null) { data, cam ->
            callbacks.forEach { it.onCaptureFinished() }
            callbacks.forEach { it.onPictureTaken(data) }
            // The preview stops after a capture; it resumes for the next picture.
            if (camera === cam) cam.startPreview()
        }
    }

    /** Takes the 4:3 height of an exact width when asked to. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (adjustViewBounds && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(width * 4 / 3, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /** Starts the preview on the new surface. */
    override fun surfaceCreated(holder: SurfaceHolder) {
        startPreview(holder)
    }

    /** Restarts the preview on the changed surface. */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        camera?.stopPreview()
        startPreview(holder)
    }

    /** Stops the preview when the surface goes. */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.stopPreview()
    }

    /** Starts the open camera's preview on [holder]. */
    private fun startPreview(holder: SurfaceHolder) {
        camera?.let {
            it.setPreviewDisplay(holder)
            it.startPreview()
        }
    }

    /**
     * The rotation that shows the sensor image upright on the current display; the front camera
     * is mirrored, so its rotation is taken the other way round.
     */
    private fun displayOrientation(cameraId: Int): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val degrees = when (display?.rotation ?: Surface.ROTATION_0) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }
}
