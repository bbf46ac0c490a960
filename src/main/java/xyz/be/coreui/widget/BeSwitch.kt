/*
 * SwitchCompat whose thumb is a drawable resource with no track and empty on and off labels, and
 * whose right padding follows the thumb width.
 */
package xyz.be.coreui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import xyz.be.coreui.core_ui.R

class BeSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet ? = null,
    defStyleAttr: Int = 0
) : SwitchCompat(context, attrs, defStyleAttr) {
    init {
        // These replacements happen only if the drawable resolves.
        ContextCompat.getDrawable(context, R.drawable.drawable_switch)?.let { colorDrawable ->
            thumbDrawable = colorDrawable
            trackDrawable = null
            textOff = ""
            textOn = ""
        }
    }

    override fun setThumbDrawable(thumb: Drawable?) {
        super.setThumbDrawable(thumb)
        thumb?.let {
            // Right padding is set to the negative of the thumb's intrinsic width, e.g. a 48 px
            // thumb gives -48; the other sides are kept.
            setPadding(paddingLeft, paddingTop, -it.intrinsicWidth, paddingBottom)
        }
    }
}
