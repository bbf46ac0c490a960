/*
 * Reads text styling attributes (colors, size, all-caps) from an XML AttributeSet into one
 * TextHelperAttributes holder, then copies only the values that were set onto the wrapped
 * TextView. readAttributes must run before applyStyles. Otherwise the holder still has its
 * defaults and applyStyles changes nothing. Text size is read in pixels, so it is converted back
 * into the unit written in XML before being applied.
 */
package xyz.be.coreui.widget

import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.TextView
import xyz.be.coreui.core_ui.R

/**
 * Provides common functions and attributes used in TextViews
 */
class TextHelper(
    /**
     * The TextView to which this helper will enhance functionality
     */
    private val textView: TextView,
) {
    /**
     * Shared between readAttributes and applyStyles; its defaults mean "not set": null for colors
     * and caps, 0 for highlight, -1 for size and unit.
     */
    private var mAttributes: TextHelperAttributes = TextHelperAttributes()
    fun applyStyles() {
        if (mAttributes.textColor != null) textView.setTextColor(mAttributes.textColor)
        if (mAttributes.textColorHint != null) textView.setHintTextColor(mAttributes.textColorHint)
        if (mAttributes.textColorLink != null) textView.setLinkTextColor(mAttributes.textColorLink)
        // A highlight of 0 counts as unset, so it is skipped like the other defaults.
        if (mAttributes.textColorHighlight != 0) textView.setHighlightColor(mAttributes.textColorHighlight)
        // setTextSize(unit, size) scales the size by the unit again, so the stored pixel value is
        // first divided back. For example, 16sp at scaledDensity 2 is stored as 32px, and 32 / 2 =
        // 16 is passed with COMPLEX_UNIT_SP.
        if (mAttributes.textSize != -1) {
            textView.setTextSize(
                mAttributes.textSizeUnit,
                convertToPixels(
                    mAttributes.textSizeUnit,
                    mAttributes.textSize.toFloat(),
                    textView.context.resources.displayMetrics
                )
            )
        }
        if (mAttributes.allCaps != null) {
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check.
            textView.isAllCaps = mAttributes.allCaps!!
        }
    }

    fun readAttributes(attrs: AttributeSet?) {
        val titleAttributes =
            textView.context.obtainStyledAttributes(attrs, R.styleable.TextHelper)
        // Iterates only the attributes actually present, so absent ones keep their defaults.
        for (i in 0 until titleAttributes.indexCount) {
            val idx = titleAttributes.getIndex(i)
            if (idx == R.styleable.TextHelper_android_textColorHighlight) {
                mAttributes.textColorHighlight = titleAttributes.getColor(
                    idx,
                    mAttributes.textColorHighlight
                )
            } else if (idx == R.styleable.TextHelper_android_textColor) {
                mAttributes.textColor = titleAttributes.getColorStateList(idx)
            } else if (idx == R.styleable.TextHelper_android_textColorHint) {
                mAttributes.textColorHint = titleAttributes.getColorStateList(idx)
            } else if (idx == R.styleable.TextHelper_android_textColorLink) {
                mAttributes.textColorLink = titleAttributes.getColorStateList(idx)
            } else if (idx == R.styleable.TextHelper_android_textSize) {
                // getDimensionPixelSize rounds to whole pixels, so the size converted back may
                // differ slightly from the XML value.
                mAttributes.textSize = titleAttributes.getDimensionPixelSize(idx, mAttributes.textSize)
                // The raw TypedValue keeps the unit written in XML (sp, dp, px and so on), which
                // applyStyles needs for both the conversion and setTextSize.
                val tv = titleAttributes.peekValue(idx)
                mAttributes.textSizeUnit = tv.complexUnit
            } else if (idx == R.styleable.TextHelper_android_textAllCaps || idx == R.styleable.TextHelper_textAllCaps) {
                // The platform and app-namespace textAllCaps both write the same field; whichever
                // comes later in index order wins.
                mAttributes.allCaps = titleAttributes.getBoolean(idx, false)
            }
        }
        // The TypedArray must not be read after recycle, so this stays after the loop.
        titleAttributes.recycle()
    }

    /**
     * Converts a size in pixels back into a value of the given TypedValue unit
     */
    private fun convertToPixels(fromUnit: Int, value: Float, metrics: DisplayMetrics): Float {
        // Each branch divides out the per-unit scale used when turning that unit into pixels. Any
        // unit not listed yields 0, and applyStyles would then pass 0 as the size.
        return when (fromUnit) {
            TypedValue.COMPLEX_UNIT_SP -> value / metrics.scaledDensity
            TypedValue.COMPLEX_UNIT_DIP -> value / metrics.density
            TypedValue.COMPLEX_UNIT_IN -> value / metrics.xdpi
            TypedValue.COMPLEX_UNIT_PX -> value
            TypedValue.COMPLEX_UNIT_MM -> value / metrics.xdpi / 0.03937007874f
            TypedValue.COMPLEX_UNIT_PT -> value / metrics.xdpi / 0.013888889f
            else -> 0F
        }
    }

    /**
     * Contains attributes such as textColor, textColorHint, textColorLink, textColorHighlight, textSize, textSizeUnit, allCaps
     */
    inner class TextHelperAttributes {
        /**
         * Caps text or not
         */
        var allCaps: Boolean? = null

        /**
         * What color to use for the text when the view is highlighted
         */
        var textColorHighlight = 0

        /**
         * Set the text color for this TextView
         */
        var textColor: ColorStateList? = null

        /**
         * Set the text color for the hint
         */
        var textColorHint: ColorStateList? = null

        /**
         * Set the color to use for links
         */
        var textColorLink: ColorStateList? = null

        /**
         * Set the text size for this TextView
         */
        var textSize = -1

        /**
         * Set the text size unit for this TextView
         */
        var textSizeUnit = -1

        /**
         * Lists every field, including unset sentinel values.
         */
        override fun toString(): String {
            return "TextHelperAttributes {mTextColorHighlight:" + textColorHighlight + ", mTextColor:" + textColor +
                    ",mTextColorHint:" + textColorHint + ",mTextColorLink:" + textColorLink + ",mTextSize:" + textSize + ",mTextSizeUnit:" + textSizeUnit + ",mAllCaps:" + allCaps +
                    "}"
        }
    }
}
