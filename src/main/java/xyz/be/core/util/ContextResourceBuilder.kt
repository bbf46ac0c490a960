/*
 * Offers dp-to-pixel conversion and color lookup as extensions that resolve only inside this
 * class's scope or a subclass's.
 */
package xyz.be.core.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

open class ContextResourceBuilder(private val context: Context) {
    fun getColor(@ColorRes key: Int) = ContextCompat.getColor(context, key)
    private fun getResources(): Resources {
        return context.resources
    }

    /**
     * Multiplies by densityDpi / 160 (DENSITY_DEFAULT); for example, 8f on a 480 densityDpi screen gives 24f.
     */
    fun dpToPx(value: Number): Float {
        return value.toFloat() * (getResources().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }
    /**
     * Uses the same formula for an Int value and still returns a Float.
     */
    fun dpToPxInt(value: Int): Float {
        return value * (getResources().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }
}
