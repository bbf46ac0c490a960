/*
 * A frame layout that can act as a button. When its flag is on and the view is enabled, touches
 * scale it to 0.95 on press and back to 1 on release or cancel. The flag comes from an XML
 * attribute or from setButton. applyAttributes is protected and open, so subclasses may extend it,
 * and it runs from the constructors.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import xyz.be.customer.R

open class beFrameLayout : FrameLayout {

    private var button = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    protected open fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.beFrameLayout)
            button = a.getBoolean(0, false)
            // The attribute also makes the view clickable and focusable; setButton changes only
            // the flag.
            if(button){
                isClickable = true
                isFocusable = true
            }
            a.recycle()
        }
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // When disabled, the view is not scaled, so it never sticks at the pressed size.
        if(button && isEnabled){
            event?.let {
                when(it.action){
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
        // The event is always passed to super, so click handling is unaffected by the scaling.
        return super.onTouchEvent(event)
    }

    fun setButton(button: Boolean){
        this.button = button
    }
}
