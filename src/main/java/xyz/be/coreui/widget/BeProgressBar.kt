/*
 * ProgressBar that tells an optional StateListener when to run or stop, based on visibility
 * changes, aggregated visibility, screen-off and regained window focus. The resumed flag makes
 * both transitions idempotent, so the listener receives alternating onResume and onPause calls
 * however many callbacks fire.
 */
package xyz.be.coreui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

class BeProgressBar : ProgressBar {

    interface StateListener {
        fun onResume()
        fun onPause()
    }

    /**
     * True between an onResume sent to the listener and the next onPause.
     */
    private var resumed: Boolean = false
    var stateListener: StateListener? = null
        set(value) {
            pause()
            field = value
            // Assigning a listener while the view is VISIBLE resumes at once.
            if (this.visibility == View.VISIBLE) {
                resume()
            }
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttributes: Int) :
            super(context, attributeSet, defStyleAttributes)

    private fun pause() {
        if (resumed.not()) return
        resumed = false
        stateListener?.onPause()
    }

    private fun resume() {
        if (resumed) {
            return
        }
        // Without a listener resumed stays false, so a later attempt, once a listener is set,
        // still resumes.
        if (stateListener != null) {
            resumed = true
            stateListener!!.onResume()
        }
    }

    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        if (screenState == View.SCREEN_STATE_OFF) {
            pause()
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) resume() else pause()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only VISIBLE and INVISIBLE are acted on here.
        when (visibility) {
            View.VISIBLE -> {
                if (this.visibility == View.VISIBLE) resume()
            }

            View.INVISIBLE -> {
                pause()
            }
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Regaining focus resumes only when this view is VISIBLE; losing focus never pauses.
        if (hasWindowFocus && this.visibility == View.VISIBLE) {
            resume()
        }
    }
}
