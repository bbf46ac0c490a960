/*
 * A ClickableSpan that runs the optional action on click and keeps the default link styling,
 * except the underline, which updateDrawState turns off.
 */
package xyz.be.core.ui.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
open class CustomClickableSpan(private val action: (() -> Unit)?) : ClickableSpan() {

    override fun onClick(widget: View) {
        action?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
