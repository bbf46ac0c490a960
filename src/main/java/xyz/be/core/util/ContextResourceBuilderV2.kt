/*
 * Wraps a context to provide typed color, font and string lookups, size conversions, and the
 * context itself. dpToPx scales by the screen's logical density, while spToPx relies on the platform's sp
 * conversion.
 */
package xyz.be.core.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

open class ContextResourceBuilderV2(private val context: Context) {
    private fun getResources(): Resources {
        return context.resources
    }

    /**
     * For example, 10 on a screen with density 2.0 gives 10 * 2.0 = 20f.
     */
    fun dpToPx(key: Int): Float {
        return key * getResources().displayMetrics.density
    }

    fun getColor(@ColorRes key: Int) = ContextCompat.getColor(context, key)
    fun getContext() = context
    fun getFont(@FontRes key: Int) = ResourcesCompat.getFont(context, key)
    fun getString(@StringRes key: Int) = getResources().getString(key)
    /**
     * Unlike dpToPx, applyDimension with COMPLEX_UNIT_SP also applies the user's font scale.
     */
    fun spToPx(key: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            key,
            getResources().displayMetrics
        )
    }
}
