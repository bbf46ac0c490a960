/*
 * Abstract base for camera preview targets: subclasses supply the view, surface and holder, and
 * this class keeps the last size passed to setSize and one Callback. Subclasses call
 * notifyCallback to tell the listener the surface changed; setSize notifies no one.
 */
package xyz.be.delivery.ui.camera

import android.view.Surface
import android.view.SurfaceHolder
import android.view.View

abstract class PreviewImpl {
    private var callback: Callback? = null
    private var width = 0
    private var height = 0

    fun getInternalObject(): Any? {
        // Always null in this class, since the method is final.
        return null
    }

    abstract val surfaceClass: Class<*>?
    abstract fun getView(): View?
    abstract val surface: Surface?
    abstract val isReady: Boolean
    abstract val surfaceHolder: SurfaceHolder?

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun getWidth(): Int {
        return width
    }

    fun getHeight(): Int {
        return height
    }

    protected fun notifyCallback() {
        callback?.onSurfaceChanged()
    }

    interface Callback {
        fun onSurfaceChanged()
    }
}
