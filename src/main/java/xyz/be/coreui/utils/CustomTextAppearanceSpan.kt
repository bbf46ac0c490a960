/*
 * Extends a text appearance span so a font family naming a font resource path is loaded and
 * applied to the paint. It applies that font in both the measuring and the drawing pass. Bold or
 * italic that the old typeface had but the loaded font lacks is simulated instead of lost.
 */
package xyz.be.coreui.utils

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TextAppearanceSpan
import androidx.core.content.res.ResourcesCompat

/**
 *
 * Notes an Important:
 *
 * -  Set this function 'fun getFamily(): String?' from TextAppearanceSpan
 * for get the source Font path
 *
 * -  Set this function constructor fun TextAppearanceSpan(context: Context, appearance: Int) from TextAppearanceSpan
 * for can prepare the TextAppearance
 *
 * -  Set this function :
 * override fun updateMeasureState(ds: TextPaint) from TextAppearanceSpan
 * for override the TextAppearance
 *
 * -  Set this function :
 * override fun updateDrawState(ds: TextPaint) from TextAppearanceSpan
 * for override TextAppearance
 *
 * */

class CustomTextAppearanceSpan(context: Context, appearance: Int) :
    TextAppearanceSpan(context, appearance) {

    /**
     * Kept so the font resource can be looked up later, when the span is measured or drawn.
     */
    private val appContext = context

    /**
     * Leaves the paint untouched when no family is set, when lookup fails, or when getFont yields
     * null.
     */
    private fun applyFont(paint: Paint) {
        if (family.isNullOrBlank().not()) familyInfo(family!!).also {
            try {
                ResourcesCompat.getFont(
                    appContext, appContext.resources
                        .getIdentifier(
                            it.first, "font", appContext.packageName
                        )
                )?.let { font ->
                    val oldStyle = paint.typeface?.style ?: 0
                    // Bits are in the old style but not in the font, e.g. old BOLD_ITALIC (3) with
                    // a BOLD font (1) gives 3 and not 1 = 2, so only italic is simulated.
                    if ((oldStyle and (font.style.inv())).let { self ->
                            (self and Typeface.BOLD) != 0
                        }) paint.isFakeBoldText = true
                    if ((oldStyle.and(font.style.inv())).let { self ->
                            (self and Typeface.ITALIC) != 0
                        }) paint.textSkewX = -0.25f
                    paint.typeface = font
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Splits a path into a resource name and an extension, e.g. "res/font/inter_bold.ttf" gives
     * ("inter_bold", ".ttf"). The split happens at the first dot.
     */
    private fun familyInfo(path: String): Pair<String, String> = path.let {
        val getEndIndex = it.indexOf(".", 0, false)
        val getEndText = if (getEndIndex >= 0) it.substring(getEndIndex, it.length) else ""
        it.replace("res/font/", "").replace(getEndText, "") to getEndText
    }

    /**
     * The paint can be null here, in which case only the superclass runs.
     */
    override fun updateDrawState(ds: TextPaint?) {
        super.updateDrawState(ds)
        ds?.let(this::applyFont)
    }

    /**
     * Applying the same font while measuring keeps the measured widths in line with the drawn
     * text.
     */
    override fun updateMeasureState(ds: TextPaint) {
        super.updateMeasureState(ds)
        applyFont(ds)
    }

}
