/*
 * Holds the text of a toast line together with optional size, typeface and spannable styling; the
 * setters return the instance so calls can be chained.
 */
package xyz.be.customer.widgets

import android.graphics.Typeface
import android.text.SpannableString

import xyz.be.customer.R

class TextConfig(private val content : String) {

    private var textSize: Float? = null
    private var typeface: Typeface? = null
    private var spannable: SpannableString? = null
    /**
     * Every instance starts with this colour; no setter here changes it.
     */
    private var colorRes = R.color.old_navy_solid_1

    fun getColorRes() = this.colorRes
    fun getContent() = this.content
    fun getSpannable() = this.spannable
    fun getTextSize() = this.textSize

    fun setSpannable(spn: SpannableString): TextConfig {
        spannable = spn
        return this
    }


    fun setTextSize(textSize: Float): TextConfig {
        this.textSize = textSize
        return this
    }

    fun setTypeface(typeface: Typeface): TextConfig {
        this.typeface = typeface
        return this
    }

    /**
     * Equality and hashCode use only the content, so two configs with the same text but different
     * styling count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextConfig) return false

        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "TextConfig(content=$content)"
    }
}
