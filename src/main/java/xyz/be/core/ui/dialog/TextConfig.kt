/*
 * Describes one text block for BuilderDialog: the plain content, a color resource, an optional
 * styled version and an optional size in sp. createTextView reads these values, and for headers it
 * first sets the size to 18.
 */
package xyz.be.core.ui.dialog

import android.text.SpannableString
import xyz.be.customer.R

class TextConfig(private val content: String) {
    /**
     * Color resource id, resolved to a color by ContextCompat.getColor when the view is built.
     */
    private var color: Int = R.color.old_navy_solid_1
    /**
     * When non-null, BuilderDialog shows this instead of content and enables link clicks.
     */
    private var styledContent: SpannableString? = null
    /**
     * Null keeps the size from the text style.
     */
    private var textSize: Float? = null

    fun getColor(): Int {
        return color
    }

    fun getContent(): String {
        return this.content
    }

    fun getStyledContent(): SpannableString? {
        return this.styledContent
    }

    fun getTextSize(): Float? {
        return this.textSize
    }

    fun setTextSize(textSize: Float): TextConfig {
        this.textSize = textSize
        return this
    }

    /**
     * Equality and hashCode compare only content, not color, size or styling.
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
