/*
 * An edit text that uses a custom asset typeface while its text is empty and its original typeface
 * once the user has typed something. The original is captured before any change, and the choice is
 * made again on every text change.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.EditText
import androidx.annotation.AttrRes
import xyz.be.customer.R
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.FontUtil

class beEditText : EditText {
    private var defaultTypeface: Typeface? = null
    private var customTypeface: Typeface? = null


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        applyAttributes(attributeSet)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }


    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            // Captured before the custom font is applied so it can be restored when text appears.
            defaultTypeface = typeface
            val a = context.obtainStyledAttributes(attrs, R.styleable.beEditText)
            // The path is rewritten before loading from assets, e.g. "res/font/a.ttf" becomes
            // "fonts/a.ttf".
            a.getString(0)?.let { font ->
                customTypeface = FontUtil.createAssetTypeface(context, font.replace("res/font", "fonts", false))
            }
            a.recycle()
        }
        // Sets the starting typeface from the initial text, since onTextChanged may not fire
        // before the first edit.
        customTypeface?.let { nnTypeface ->
            text?.let { nnText ->
                typeface = if (Utils.isNullOrEmpty(nnText.toString())) nnTypeface else defaultTypeface
            }
        }

    }

    /**
     * Empty text gets the custom typeface and any other text gets the default; without a custom
     * typeface nothing changes.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        customTypeface?.let { nnTypeface ->
            text?.let { nnText ->
                typeface = if (Utils.isNullOrEmpty(nnText.toString())) nnTypeface else defaultTypeface
            }
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }


}
