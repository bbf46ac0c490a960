/*
 * A text view that can load a font named in XML and switches between that font and its starting
 * typeface as the text changes. The constructors read the styleable and remember the starting
 * typeface, then make the choice once. Every later text change repeats the choice through
 * onTextChanged.
 */
package xyz.be.core.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import xyz.be.core.util.Fonts
import xyz.be.customer.R

class beTextViewCore: AppCompatTextView {

    private var defaultTypeface : Typeface?= null
    private var customTypeface : Typeface?= null

    constructor(context: Context) : super(context) {
        initFromAttributes(null)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initFromAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyle: Int) : super(context, attrs, defStyle) {
        initFromAttributes(attrs)
    }

    private fun initFromAttributes(attrs: AttributeSet?) {
        attrs?.also {
            defaultTypeface = typeface
            // The font path from XML has res/font rewritten to fonts before lookup, so
            // res/font/a.ttf becomes fonts/a.ttf.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.beTextView)
            // First attribute of the styleable holds the font path
            typedArray.getString(0)?.also { path ->
                customTypeface = Fonts.getTypefaceByPath(context, path.replace("res/font","fonts"))
            }
            typedArray.recycle()
        }
        applyFont(text)
    }



    private fun applyFont(text: CharSequence?) {
        // Does nothing unless a custom font was loaded and the text is non-null. Blank text then
        // gets customTypeface and any other text gets defaultTypeface, which is captured only when
        // attributes were supplied.
        if(customTypeface!= null && text != null){
            typeface = when(text.isBlank()){
                true -> customTypeface
                false -> defaultTypeface
            }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        applyFont(text)
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }

}
