/*
 * A frame layout that shows a single styled text child for its current ButtonState and swaps that
 * child when the state changes. applyAttributes reads the styles, text and initial enabled flag,
 * then assigns isEnabled; the overridden setEnabled calls setState, which builds the first child.
 * Text lives in a field and is pushed to whichever child is showing. Touches shrink the view
 * slightly, but only in the ACTIVE state.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import xyz.be.customer.R
import xyz.be.customer.v3.models.enums.ButtonState

class beButton : FrameLayout {
    /**
     * Both style fields stay null until applyAttributes. With null attrs they stay null, the let
     * in setState is skipped and no child is added.
     */
    private var activeStyleRes: Int? = null
    private var disabledStyleRes: Int? = null
    private var text: String? = null

    private var defaultEnabled = true

    /**
     * This caches one view per state, so each is built once and reused on later switches.
     */
    private val stateViews: MutableMap<ButtonState, TextView> =
        mutableMapOf()

    /**
     * State starts as null, so the first setState call never returns early.
     */
    private var state: ButtonState? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        applyAttributes(attributeSet)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }


    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.beButton)
            activeStyleRes = a.getResourceId(0, -1)
            disabledStyleRes = a.getResourceId(3, -1)
            text = a.getString(2)
            defaultEnabled = a.getBoolean(1, true)
            a.recycle()
        }
        // getResourceId returns -1 when the attribute is absent, and that value is swapped for the
        // default style.
        if (activeStyleRes == -1)
            activeStyleRes = R.style.beButton_PrimaryActive
        if (disabledStyleRes == -1)
            disabledStyleRes = R.style.beButton_Disabled

        // This assignment goes through the overridden setEnabled, so false here yields DISABLED
        // and a child themed with disabledStyleRes.
        isEnabled = defaultEnabled

    }

    fun setState(state: ButtonState) {
        if (state == this.state) return

        this.state = state
        var targetStyleRes: Int? = null
        when (state) {
            // Every state other than DISABLED uses the active style.
            ButtonState.DISABLED -> targetStyleRes = disabledStyleRes
            else -> targetStyleRes = activeStyleRes
        }

        targetStyleRes?.let { style ->
            var textView = stateViews[state]
            if (textView == null)
                // Wrapping the context with the style as its theme lets the new text view take its
                // appearance from that style.
                textView = beTextView(ContextThemeWrapper(context, style))
            // Text is reassigned on every switch because setText only updates the child that is
            // showing, so a cached view may be stale.
            textView.text = text
            stateViews[state] = textView
            // This keeps exactly one child, which setText and setTextColor rely on when they read
            // getChildAt(0).
            removeAllViews()
            addView(textView)

        }

    }

    fun getText(): String? = text


    /**
     * Scaling to 0.95 on press and back to 1 on release or cancel happens only while ACTIVE; super
     * still handles the event.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (state) {
            ButtonState.ACTIVE -> {
                event?.let {
                    when (it.action) {
                        MotionEvent.ACTION_DOWN -> {
                            scaleX = 0.95f
                            scaleY = 0.95f
                        }
                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_CANCEL -> {
                            scaleX = 1f
                            scaleY = 1f
                        }
                    }
                }
            }
            else -> {}
        }
        return super.onTouchEvent(event)

    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        setState(
            if (enabled)
                ButtonState.ACTIVE
            else
                ButtonState.DISABLED
        )
    }


    fun setText(txt: String?) {
        // Null or empty input is ignored, so this call cannot clear the text.
        if (TextUtils.isEmpty(txt)) return
        text = txt

        getChildAt(0)?.let {
            if (it is beTextView) {
                it.text = text
            }
        }
    }

    /**
     * The color reaches only the current child; a cached view swapped in later keeps its style's
     * color.
     */
    fun setTextColor(color: Int) {
        getChildAt(0)?.let {
            if (it is beTextView) {
                it.setTextColor(color)
            }
        }

    }

}
