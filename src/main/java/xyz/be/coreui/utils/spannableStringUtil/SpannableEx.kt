/*
 * Holds an immutable snapshot of a builder's settings plus text that can be rewritten. It supports
 * literal search for another instance's text and case-insensitive replacement that also rewrites
 * the argument.
 */
package xyz.be.coreui.utils.spannableStringUtil

import android.graphics.Typeface
import java.util.Locale
import java.util.regex.Pattern

class SpannableEx(builder: SpannableBuilder) {

    /**
     * The only mutable text state here, changed by the replace methods.
     */
    private var text: CharSequence = builder.getText()
    private val listener = builder.getListener()
    private val typeface = builder.getTypeface()
    private val textColor = builder.getTextColor()
    private val flag = builder.getFlag()
    private var allCaps = builder.getAllCaps()
    private val style = builder.getStyle()
    private val spans = builder.getSpans()

    fun getListener(): SpannableStringUtil.SpannableStringListener? = listener

    fun getSpans(): ArrayList<Pair<Any, Int>>? = spans

    fun getStyle(): Int? = style

    fun getText(): CharSequence = text

    fun getTextColor(): Int? = textColor

    fun getTypeface(): Typeface? = typeface

    /**
     * Literal, non-overlapping match starts of the other instance's text within this text.
     */
    fun indicesOf(input: SpannableEx): MutableList<Int> =
        Pattern.quote(input.text.toString()).toRegex().findAll(text).map { it.range.first }.toMutableList()

    fun getAllCaps(): Boolean? = allCaps

    fun getFlag(): Boolean = flag

    fun getLength() = text.length

    /**
     * Mutates both objects and returns this. For example, text "Hello WORLD" with input "world"
     * becomes "Hello world", and the input's text becomes lowercase too.
     */
    fun replaceIgnoreCaseWithLower(input: SpannableEx): SpannableEx = this@SpannableEx.apply {
        text = Pattern.quote(input.text.toString()).toRegex(RegexOption.IGNORE_CASE)
            .replace(text, input.text.toString().lowercase(Locale.getDefault()))
        // The argument's own text is replaced with its lowercased form after the search, so later
        // calls with it use the new casing.
        input.text = input.text.toString().lowercase(Locale.getDefault())
    }

    /**
     * Mirror of the lowercase version: every case-insensitive match is replaced by the input
     * uppercased, and the input is uppercased too.
     */
    fun replaceIgnoreCaseWithUpper(input: SpannableEx): SpannableEx = this@SpannableEx.apply {
        text = Pattern.quote(input.text.toString()).toRegex(RegexOption.IGNORE_CASE)
            .replace(text, input.text.toString().uppercase(Locale.getDefault()))
        input.text = input.text.toString().uppercase(Locale.getDefault())
    }
}
