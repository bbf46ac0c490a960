/*
 * Hides the bottom bar while the content scrolls down and shows it again on scroll up, like
 * Material's HideBottomViewOnScrollBehavior, but only while hiding is allowed; turning hiding off
 * brings the bar back at once.
 */
package xyz.be.customer.newHome.widgets.bottomBar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

class BottomBarBehavior<V : View> : HideBottomViewOnScrollBehavior<V> {
    constructor() : super()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var allowHide = true
    private var child: V? = null

    fun setAllowHide(isAllow: Boolean) {
        allowHide = isAllow
        if (!isAllow) child?.let { if (isScrolledDown) slideUp(it) }
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        this.child = child
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean = allowHide && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target,
        nestedScrollAxes, type)
}
