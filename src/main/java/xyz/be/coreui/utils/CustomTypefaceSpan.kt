/*
 * Span that swaps in the given Typeface and fakes any bold or italic that the old typeface had but
 * the new one lacks.
 */
package xyz.be.coreui.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String?, private val newType: Typeface) :
    TypefaceSpan(family) {
    companion object {
        private fun applyTypefaceStyle(paint: Paint, tf: Typeface) {
            val oldStyle: Int
            val fake: Int
            oldStyle = paint.typeface?.style ?: 0
            // fake keeps the style bits that were present before but are missing now; for example,
            // an old BOLD_ITALIC face with a NORMAL tf sets both bits, which gives fake bold and a
            // -0.25 skew.
            fake = oldStyle and tf.style.inv()
            if (fake and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (fake and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }
            paint.setTypeface(tf)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypefaceStyle(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypefaceStyle(paint, newType)
    }

}
