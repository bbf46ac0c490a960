/*
 * TextView that switches between two typefaces depending on its text. It keeps the typeface set
 * during construction as the default and loads a custom asset typeface from a font path attribute.
 * It re-checks every text change and uses the custom face only when Utils.isFarsi reports true for
 * the text.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.AttrRes
import xyz.be.customer.R
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.FontUtil

class beTextView : TextView {

    /**
     * Captured in readAttributes from the typeface TextView's constructor already applied.
     */
    private var defaultTypeface: Typeface? = null
    private var customTypeface: Typeface? = null

    /**
     * With no attributes, customTypeface stays null and applyTypeface never changes the font.
     */
    constructor(context: Context) : super(context) {
        readAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
    }

    private fun applyTypeface(text: CharSequence?) {
        customTypeface?.let {
            text?.let {
                val isFarsi = Utils.isFarsi(it.toString())
                // Non-Farsi text returns to the typeface captured at construction.
                val font = if (!isFarsi) defaultTypeface else customTypeface
                typeface = font
            }

        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            defaultTypeface = typeface
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.beTextView)
            typedArray.getString(0)?.let {
                // Rewrites a resource font path into an asset path, for example res/font/a.ttf
                // becomes fonts/a.ttf.
                val typeFacePath = it.replace("res/font", "fonts")
                customTypeface = FontUtil.createAssetTypeface(context, typeFacePath)
            }
            typedArray.recycle()
        }
        applyTypeface(text)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // The font is chosen before super handles the change, on every text change.
        applyTypeface(text)
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }
}
