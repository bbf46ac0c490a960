/*
 * Supplies a RelativeLayout that a Material Snackbar can use as its content view, with no content
 * animation of its own and with a bottom view and two callbacks that callers set.
 */
package xyz.be.coreui.component.snackbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.google.android.material.snackbar.ContentViewCallback

/**
 * A custom content view for the Snackbar. Content animations are left empty.
 */
class BeSnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ContentViewCallback {

    var theBottomView: View? = null

    init {
        // Child views may draw over the padding area instead of being clipped at it.
        clipToPadding = false
    }

    override fun animateContentIn(delay: Int, duration: Int) {
    }

    override fun animateContentOut(delay: Int, duration: Int) {
    }

    var onActionCallback: (() -> Unit)? = null
    var onCloseCallback: (() -> Unit)? = null
}
