/*
 * NestedScrollView that hands touch interception back to its parent whenever it is scrolled to the
 * very top.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.AttrRes
import androidx.core.widget.NestedScrollView

class beScrollView : NestedScrollView {

    constructor(context: Context, attr : AttributeSet?) : super(context, attr) {}

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        // At the top, the parent may intercept again, so an enclosing scrollable can take over the
        // gesture.
        if (scrollY == 0) {
            parent.requestDisallowInterceptTouchEvent(false)
        }

        return super.onTouchEvent(ev)
    }

    constructor(context: Context, attr: AttributeSet?, @AttrRes defStyleAttr: Int ) : super(context, attr, defStyleAttr) {}
}
