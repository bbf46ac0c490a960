/*
 * Builds Android SpannableStrings with styled and clickable ranges, in two modes chosen by the
 * factory. In fromSpannableEx mode, addSpannable collects SpannableEx pieces, and build takes the
 * first piece's text as the base, finds every piece inside it and layers appearance, typeface,
 * color, click and custom spans over each match. In fromSpannableString mode, an existing string
 * is wrapped, the setters set a shared color, typeface, listener and children, and execute marks
 * each child occurrence in place. With no parent, execute falls back to build and stores the
 * result, so getParent returns it afterwards.
 */
package xyz.be.coreui.utils.spannableStringUtil

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import androidx.core.content.ContextCompat
import xyz.be.coreui.core_ui.R
import xyz.be.coreui.extension.indicesOf
import xyz.be.coreui.utils.CustomTextAppearanceSpan
import xyz.be.coreui.utils.CustomTypefaceSpan
import java.util.regex.Pattern

class SpannableStringUtil {
    /**
     * Pieces registered through addSpannable, in order; index 0 also supplies the base text that
     * build searches.
     */
    private val spannables = mutableListOf<SpannableEx>()
    private lateinit var context: Context

    // inBuilt variables for from String Method
    private var children: MutableList<String> = mutableListOf()
    /**
     * Read inside updateDrawState at draw time, so a later setTextColor still changes how spans
     * already set by execute render.
     */
    private var textColor: Int? = null
    private var listener: SpannableStringListener? = null
    private var typeface: Typeface? = null
    private var underlineText = false
    private var appearanceRes: Int? = null
    /**
     * The string that execute styles in place; null in fromSpannableEx mode until execute stores
     * build's result here.
     */
    private var parent: SpannableString? = null

    /**
     * Spans are later set directly on this same object, so the caller's SpannableString instance
     * is modified.
     */
    private constructor(
        context: Context,
        parent: SpannableString,
    ) {
        this.context = context
        this.parent = parent
    }

    /**
     * Seeds spannables with the base piece and leaves parent null, so execute takes the build
     * path.
     */
    private constructor(
        context: Context,
        parentSpannableEx: SpannableEx
    ) {
        this.context = context
        this.addSpannable(parentSpannableEx)
    }

    companion object {

        fun fromSpannableEx(
            context: Context,
            parentSpannableEx: SpannableEx
        ) = SpannableStringUtil(context, parentSpannableEx)

        @JvmStatic
        fun fromSpannableString(parent: SpannableString, context: Context): SpannableStringUtil {
            return SpannableStringUtil(context, parent).apply {
                // Default color for the clickable children; setTextColor replaces it.
                textColor = ContextCompat.getColor(context, R.color.midnight_blue)
            }
        }
    }

    /**
     * You need to use this method just after the constructor to create a spannable string
     * this works in chaining
     */
    fun addSpannable(spannableImpl: SpannableEx): SpannableStringUtil =
        this.apply { spannables.add(spannableImpl) }

    fun execute(): SpannableStringUtil {
        // Spans are added only when parent exists and is not blank; a blank parent is left as it
        // is, and an absent parent falls to the run branch and parent becomes build's result,
        // which requires at least one added SpannableEx.
        parent?.let { spannableString ->
            if (spannableString.trim().isEmpty().not()) {
                // With no children set, the whole text becomes one clickable range.
                if (children.isEmpty()) {
                    children.add(spannableString.toString())
                }
                children.forEach {
                    for (startingIndex in spannableString.indicesOf(it)) {
                        val endingIndex = startingIndex + it.length
                        // Skips a missing match or one that would run past the end.
                        if (startingIndex == -1 || endingIndex > spannableString.length) continue
                        // A match counts only if it ends the text or the next character is not in
                        // the pattern's set (A-Z, a-z and comma); e.g. child "Term" in "Term
                        // Terms" is styled at 0..4 but skipped at 5, because "s" follows.
                        if (
                            (endingIndex >= spannableString.length) ||
                                Pattern.compile("[A-Z,a-z]")
                                    .matcher(spannableString[endingIndex].toString()).find()
                                    .not()
                        ) {
                            appearanceRes?.let {
                                spannableString.setSpan(
                                    TextAppearanceSpan(context, it),
                                    startingIndex,
                                    endingIndex,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }

                            typeface?.let {
                                // INCLUSIVE_EXCLUSIVE lets text inserted at the range start take
                                // the typeface, unlike the other spans here.
                                spannableString.setSpan(
                                    CustomTypefaceSpan("", it),
                                    startingIndex,
                                    endingIndex,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                            // ClickableSpan receives taps only if the hosting TextView uses a
                            // link-aware movement method such as LinkMovementMethod.
                            spannableString.setSpan(
                                object : ClickableSpan() {
                                    // Reports the child string that matched, not the whole text,
                                    // and reads listener at click time.
                                    override fun onClick(widget: View) =
                                        listener?.onTextClicked(it) ?: Unit

                                    override fun updateDrawState(paint: TextPaint) {
                                        // Super is not called, so the paint color changes only
                                        // when textColor is set.
                                        paint.isUnderlineText = underlineText
                                        textColor?.let {
                                            paint.color = it
                                        }
                                    }
                                },
                                startingIndex,
                                endingIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            } else Unit
        } ?: run { parent = this.build() }
        return this
    }

    /**
     * use this to build a spannable string
     */
    fun build(): SpannableString {

        // The first SpannableEx is the base text, so at least one must have been added.
        var parentString: SpannableEx = spannables[0]

        // Each piece whose allCaps is set rewrites the base through replaceIgnoreCaseWithUpper or
        // replaceIgnoreCaseWithLower, in list order and before any search, so all lookups below
        // run against the rewritten text; a null allCaps leaves it unchanged.
        spannables.forEach {
            it.getAllCaps()?.let { allCaps ->
                parentString = if (allCaps) {
                    parentString.replaceIgnoreCaseWithUpper(it)
                } else {
                    parentString.replaceIgnoreCaseWithLower(it)
                }
            }
        }

        // Spans are placed on a new SpannableString built from the rewritten base text.
        val finalSpannableString = SpannableString(parentString.getText())

        spannables.forEach { spannable ->
            for (startingIndex in parentString.indicesOf(spannable)) {
                val endingIndex = startingIndex + spannable.getLength()
                if (startingIndex == -1 || endingIndex > parentString.getLength()) continue

                spannable.getStyle()?.let {
                    finalSpannableString.setSpan(
                        CustomTextAppearanceSpan(context, it),
                        startingIndex,
                        endingIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                spannable.getTypeface()?.let {
                    finalSpannableString.setSpan(
                        CustomTypefaceSpan("", it),
                        startingIndex,
                        endingIndex,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

                spannable.getTextColor()?.let {
                    finalSpannableString.setSpan(
                        ForegroundColorSpan(it),
                        startingIndex,
                        endingIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // A click span is added only for pieces with a listener; it reports the piece's
                // own text and underlines it when flag is true.
                spannable.getListener()?.let {
                    finalSpannableString.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) =
                                it.onTextClicked(spannable.getText().toString())

                            override fun updateDrawState(paint: TextPaint) {
                                paint.isUnderlineText = spannable.getFlag()
                                spannable.getTextColor()?.let {
                                    paint.color = it
                                }
                            }
                        },
                        startingIndex,
                        endingIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // Extra span and flag pairs are set as given on every occurrence; because setSpan
                // on an already attached span object only moves it, a single span object ends up
                // on the last occurrence.
                spannable.getSpans()?.forEach {
                    finalSpannableString.setSpan(
                        it.first,
                        startingIndex,
                        endingIndex,
                        it.second
                    )
                }
            }
        }
        return finalSpannableString
    }

    /**
     * Null until execute runs in fromSpannableEx mode.
     */
    fun getParent() = parent

    /**
     * Set the parts of the text that become clickable.
     */
    fun setChildren(vararg children: String): SpannableStringUtil {
        // Replaces, rather than appends to, any earlier children.
        this.children = children.toMutableList();
        return this
    }

    /**
     * Set click listener.
     */
    fun setListener(listener: SpannableStringListener): SpannableStringUtil {
        // Read at click time, so it may also be set after execute.
        this.listener = listener
        return this
    }

    /**
     * Set text color.
     */
    fun setTextColor(textColor: Int): SpannableStringUtil {
        this.textColor = textColor
        return this
    }

    /**
     * Set typeface.
     */
    fun setTypeface(typeface: Typeface): SpannableStringUtil {
        // Read by execute while it places spans, so it must be set before execute.
        this.typeface = typeface
        return this
    }

    interface SpannableStringListener {
        /**
         * Called with the clicked text.
         */
        fun onTextClicked(text: String)
    }
}
