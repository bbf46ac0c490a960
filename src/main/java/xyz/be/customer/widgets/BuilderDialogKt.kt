/*
 * Converts dp values to whole pixels using the context's display density, truncating toward zero:
 * 3 dp at density 1.5 gives 4.5, so 4 px.
 */
@file:JvmName("BuilderDialogKt")

package xyz.be.customer.widgets

import android.content.Context

/** Extension to convert dp to pixels based on device [context] density. */
fun Int.dpToPx(context: Context): Int {
    return scaleByDensity(context)
}

/** Scales an integer by the display's density used in [context]. */
private fun Int.scaleByDensity(context: Context): Int {
    return (this * context.resources.displayMetrics.density).toInt()
}
