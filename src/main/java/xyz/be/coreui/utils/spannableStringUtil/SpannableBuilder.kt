/*
 * Collects text plus optional styling (listener, style, color, caps) through chained setters.
 * build then hands the builder to SpannableEx, which copies every value at construction.
 */
package xyz.be.coreui.utils.spannableStringUtil

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Instances come only from create, and every setter returns the same builder for chaining.
 */
class SpannableBuilder private constructor(private val text: CharSequence) {

    /**
     * These nullable fields stay null unless a setter assigns them, and readers must handle null
     * as "not set".
     */
    private var spans: ArrayList<Pair<Any, Int>>? = null
    private var listener: SpannableStringUtil.SpannableStringListener? = null
    private var typeface: Typeface? = null
    private var textColor: Int? = null
    private var allCaps: Boolean? = null
    /**
     * Starts false, and no method shown here changes it.
     */
    private var flag: Boolean = false
    private var style: Int? = null

    /**
     * SpannableEx reads the getters once, so setters called after build do not affect the built
     * object.
     */
    fun build(): SpannableEx = SpannableEx(this)

    fun getListener(): SpannableStringUtil.SpannableStringListener? = listener

    fun getSpans(): ArrayList<Pair<Any, Int>>? = spans

    fun getStyle(): Int? = style

    fun getText(): CharSequence = text

    fun getTextColor(): Int? = textColor

    fun getTypeface(): Typeface? = typeface

    fun getAllCaps(): Boolean? = allCaps

    fun getFlag(): Boolean = flag

    fun setAllCaps(isAllCaps: Boolean): SpannableBuilder = this.apply {
        allCaps = isAllCaps
    }

    fun setListener(listener: SpannableStringUtil.SpannableStringListener): SpannableBuilder = this.apply {
        this.listener = listener
    }

    fun setStyle(style: Int): SpannableBuilder = this.apply { this.style = style }

    fun setTextColor(@ColorInt textColor: Int): SpannableBuilder = this.apply { this.textColor = textColor }

    /**
     * Resolves the color resource at call time, so the stored value is a plain color int like
     * setTextColor takes.
     */
    fun setTextColorRes(context: Context, @ColorRes textColorRes: Int): SpannableBuilder =
        this.apply { this.textColor = ContextCompat.getColor(context, textColorRes) }

    companion object {
        fun create(text: CharSequence): SpannableBuilder = SpannableBuilder(text)
    }
}
