/*
 * A checkbox that applies a typeface loaded from assets through FontUtil when a font path
 * attribute is given.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatCheckBox
import xyz.be.customer.R
import xyz.be.customer.v3.utils.FontUtil

class beCheckBox : AppCompatCheckBox {


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        applyAttributes(attributeSet)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }


    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.beCheckBox)
            val fontPath = a.getString(0)
            // A missing or blank path leaves the inherited typeface in place.
            if (fontPath != null && fontPath.trim().isNotEmpty()) {
                val typeface = FontUtil.createAssetTypeface(context, fontPath)
                setTypeface(typeface)
            }
            a.recycle()
        }
    }

    /**
     * Only delegates to the superclass, so toggling behaves like a plain checkbox.
     */
    override fun toggle() {
        super.toggle()

    }


}
