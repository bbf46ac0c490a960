/*
 * LinearLayout that can act as a button, reading a button flag and two colours from the
 * beLinearLayout styleable. When the flag is set through XML, the view becomes clickable and
 * focusable. Its touch handler then shrinks it to 95% on press and restores it on release or
 * cancel.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import xyz.be.customer.R

class beLinearLayout : LinearLayout {
    private var button = false
    private var baseColor : Int = 0
    private var tintColor : Int = Color.WHITE

    constructor(context: Context, attr : AttributeSet?) : super(context, attr) {
        readAttributes(attr)
    }

    constructor(context: Context, attr: AttributeSet?, @AttrRes defStyleAttr: Int ) : super(context, attr, defStyleAttr) {
        readAttributes(attr)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.beLinearLayout)
            // Attribute index 2 turns on the button behaviour and defaults to false.
            button = typedArray.getBoolean(2, false)
            baseColor = typedArray.getColor(0, Color.TRANSPARENT)
            tintColor = typedArray.getColor(1, Color.WHITE)

            if (button) {
                isClickable = true
                isFocusable = true
            }

            typedArray.recycle()
        }
    }

    /**
     * The scale changes are purely visual; the event always goes on to super, so click handling
     * and its return value are unchanged.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (button) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    scaleX = 0.95f
                    scaleY = 0.95f
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    scaleX = 1f
                    scaleY = 1f
                }
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * This only toggles the press scaling; isClickable and isFocusable keep whatever
     * readAttributes set.
     */
    fun setButton(b : Boolean) {
        button = b
    }

}
