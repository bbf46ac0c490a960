/*
 * Small extensions for click handling on every view in a ConstraintLayout Group, dp conversion,
 * zero defaults for null numbers, and parsing.
 */
package xyz.be.core.util

import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import androidx.constraintlayout.widget.Group

/**
 * Looks up each referenced view from rootView; a click on any of them passes the Group, not the
 * clicked view, to listener.
 */
fun Group.addOnClickListener(listener: (Group) -> Unit) {
    referencedIds.forEach { id ->
        val view = rootView.findViewById<View>(id)
        view?.setSafeOnClickListener {
            listener(this)
        }
    }
}

fun Int.dpToPx(context: Context): Float {
    // For example, 10 dp at a densityDpi of 320 gives 10 * 2.0 = 20f.
    val density = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    return this * density
}

fun List<*>?.isNotEmptyList(): Boolean = this != null && this.isNotEmpty()


inline fun <reified T : Any> Boolean.select(val1: T, val2: T): T {
    if (this)
        return val1
    else
        return val2
}

fun <T : Any, U : Any, R> letBoth(p1: T?, p2: U?, block: (T, U) -> R): R? {
    return if (p1 != null && p2 != null) block(p1, p2) else null
}

fun Int?.intOrZero(): Int = this ?: 0
fun Long?.longOrZero(): Long = this ?: 0
fun Double?.doubleOrZero(): Double = this ?: 0.0
fun Float?.floatOrZero(): Float = this ?: 0f

fun String?.parseColorOrDefault(): Int {
    // Any string that HexValidator rejects gives Color.TRANSPARENT instead of reaching parseColor.
    return if (HexValidator.isValidHex(this)) Color.parseColor(this) else Color.TRANSPARENT
}

/**
 * Non-numeric text or text outside the Long range gives 0; for example, "12a" gives 0.
 */
fun String.parseLongOrZero(): Long {
    return this.toLongOrNull().longOrZero()
}
