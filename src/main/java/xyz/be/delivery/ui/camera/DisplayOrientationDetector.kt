/*
 * Turns device movement into display rotation changes in degrees. An OrientationEventListener
 * reads the attached Display's rotation on sensor events and acts only when it differs from the
 * last rotation seen. It then maps the rotation through rotationMap to 0, 90, 180 or 270 and
 * passes it to setOrientation, which stores it and calls the abstract onOrientationChanged. attach
 * must come first; disable stops the listener and clears the display.
 */
package xyz.be.delivery.ui.camera

import android.content.Context
import android.util.SparseIntArray
import android.view.Display
import android.view.OrientationEventListener
import android.view.Surface

/**
 * Monitors the value returned from [android.view.Display.getRotation].
 */
abstract class DisplayOrientationDetector(context: Context) {
    private val listener: OrientationEventListener =
        object : OrientationEventListener(context) {
            // Starts at -1 and is not reset by disable, so after a re-attach only attach itself
            // reports an unchanged rotation.
            private var lastRotation = -1

            override fun onOrientationChanged(orientation: Int) {
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN; a null display means the
                // detector is disabled or not yet attached.
                if (orientation == -1 || null == display) {
                    return
                }

                val rotation = display!!.getRotation()
                if (lastRotation != rotation) {
                    lastRotation = rotation
                    setOrientation(rotationMap.get(lastRotation, 0))
                }
            }
        }

    private var display: Display? = null
    private var orientation: Int = 0

    fun disable() {
        listener.disable()
        display = null
    }

    fun attach(display: Display) {
        this.display = display
        listener.enable()
        // Reported at once, so subclasses get a value even if no sensor event follows.
        setOrientation(rotationMap.get(display.getRotation()))
    }

    abstract fun onOrientationChanged(displayOrientation: Int)

    fun setOrientation(displayOrientation: Int) {
        orientation = displayOrientation
        onOrientationChanged(orientation)
    }

    fun getOrientation(): Int {
        return orientation
    }

    fun getDisplay(): Display? {
        return display
    }

    companion object {
        private val ROTATION_DEGREES = SparseIntArray()

        init {
            ROTATION_DEGREES.put(Surface.ROTATION_0, 0)
            ROTATION_DEGREES.put(Surface.ROTATION_90, 90)
            ROTATION_DEGREES.put(Surface.ROTATION_180, 180)
            ROTATION_DEGREES.put(Surface.ROTATION_270, 270)
        }

        val rotationMap: SparseIntArray
            get() = DisplayOrientationDetector.ROTATION_DEGREES
    }
}
