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
    fun @receiver:ColorRes Int.getColor() = ContextCompat.getColor(context, this)
    private fun getResources(): Resources {
        return context.resources
    }

    /**
     * Multiplies by xdpi / 160 (DENSITY_DEFAULT); for example, 8f on a 480 xdpi screen gives 24f.
     */
    fun Float.dpToPx(): Float {
        return this * (getResources().displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)
    }
    /**
     * Uses the same formula for an Int receiver and still returns a Float.
     */
    fun Int.dpToPxInt(): Float {
        return this * (getResources().displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)
    }
}
