/*
 * Holds one toast line's text with fixed styling (a regular display typeface and size 14) and a
 * color that starts from a resource color and can be changed by chaining.
 */
package xyz.be.customer.widgets.toastAlert.model

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.v3.utils.FontUtil

class TextConfig (
    val text: CharSequence?
) {
    /**
     * Resolved from the application context at construction, so that context must exist before any
     * TextConfig is created.
     */
    private var textColor: Int = ContextCompat.getColor(MyApplication.context, R.color.midnight_blue)
    val typeface: Typeface? = FontUtil.getTypeface(FontUtil.FontType.DISPLAY_REGULAR)
    val textSize: Float = 14f

    fun getTextColor():Int =  textColor
    /**
     * Returns this so the call can be chained, as in TextConfig(text).setTextColor(color).
     */
    fun setTextColor(color:Int): TextConfig{
        textColor = color
        return this
    }
}
