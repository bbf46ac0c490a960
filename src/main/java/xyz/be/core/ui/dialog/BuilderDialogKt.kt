/*
 * Converts dp values to whole pixels using the display density.
 */
package xyz.be.core.ui.dialog

import android.content.Context

internal fun Int.dpToPx(context: Context): Int {
    return this.scaleDp(context)
}

private fun Int.scaleDp(context: Context): Int {
    return (this * context.resources.displayMetrics.density).toInt()
}
