/*
 * Shows a BeProgressBar over a ViewGroup's content, keeping one instance per target in a static
 * cache until destroy() is called. Callers get an instance with getOrCreate, can set colors with
 * the chaining setters, and then call show(). The bar is created at once but added to the target
 * by a posted runnable, so that the target's size is known by then. From then on, the bar's
 * StateListener either removes it and restores the other children, or hides those children again.
 */
package xyz.be.coreui.widget

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import com.github.ybq.android.spinkit.style.ThreeBounce

class LoadingView private constructor(private val context: Context, private val target: ViewGroup) {
    companion object {
        /**
         * Holds strong references to targets, and only destroy() removes an entry.
         */
        private val viewCache = hashMapOf<ViewGroup, LoadingView>()

        fun getOrCreate(target: ViewGroup): LoadingView {
            return viewCache[target] ?: LoadingView(target.context, target).also {
                viewCache[target] = it
            }
        }
    }

    private var indicatorColor = Color.WHITE

    private var indicatorBackground: Int? = null

    private var progressBar: BeProgressBar? = null

    /**
     * Sizes the bar to the target's content area; for example, a 300x100 target with 16 px padding
     * on every side gets a 268x68 bar. The empty click listener makes the bar take taps, so they
     * do not reach the views underneath.
     */
    private val addProgressRunnable: Runnable = Runnable {
        val w = target.width - target.paddingLeft - target.paddingRight
        val h = target.height - target.paddingTop - target.paddingBottom

        progressBar?.let { bar ->
            target.addView(bar, ViewGroup.LayoutParams(w, h))
            bar.setOnClickListener {}
            bar.stateListener = object : BeProgressBar.StateListener {
                override fun onPause() {
                    removeProgressView()
                }

                override fun onResume() {
                    showProgressView()
                }
            }
        }
    }

    private fun addProgressView() {
        progressBar = BeProgressBar(target.context).apply {
            indeterminateDrawable = ThreeBounce().also {
                it.setColor(indicatorColor)
            }
            indicatorBackground?.let {
                setBackgroundColor(it)
            } ?: run {
                setBackground(target.background?.constantState?.newDrawable(target.resources))
            }
        }

        target.post(addProgressRunnable)
    }

    private fun removeProgressView() {
        // Returns early if the bar was never attached. progressBar is not cleared here, so show()
        // does nothing until destroy() clears it.
        if (progressBar?.parent == null) return

        progressBar?.isVisible = false
        target.removeCallbacks(addProgressRunnable)

        target.children.forEach { child ->
            if (child is BeProgressBar) return@forEach

            child.isVisible = true
            child.animate().alpha(1f).also {
                it.duration = 500
            }
        }

        progressBar?.let {
            target.removeView(it)
        }
    }

    private fun showProgressView() {
        target.children.forEach { child ->
            if (child is BeProgressBar) return@forEach

            child.isVisible = false
            // Setting alpha to 0 makes the 500 ms fade in removeProgressView start from fully
            // transparent.
            child.alpha = 0f
        }

        progressBar?.isVisible = true
    }

    fun destroy() {
        removeProgressView()
        progressBar?.stateListener = null
        progressBar = null

        viewCache.remove(target)
    }

    fun setIndicatorBackground(color: Int): LoadingView {
        indicatorBackground = color
        return this
    }

    fun setIndicatorColor(color: Int): LoadingView {
        indicatorColor = color
        return this
    }

    fun show() {
        // Only the first call creates a bar, so the colors have to be set before it.
        progressBar?.let { return }

        addProgressView()
    }
}
