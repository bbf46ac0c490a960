/*
 * Holds separate helpers for formatting amounts, classifying characters, rewriting phone prefixes
 * and styling the status bar, with no shared state.
 */
package xyz.be.core.ui.core

import android.app.Activity
import android.view.View
import java.text.NumberFormat
import java.util.Locale
import xyz.be.core.util.longOrZero

fun Long?.formatWithSuffix(
    zeroSuffix: String = "",
    currencySuffix: List<String> = emptyList(),
): String {
    val longValue = this.longOrZero()

    // Only positive values are formatted; null, zero and negatives return zeroSuffix.
    return if (longValue > 0L) {
        // The German locale groups thousands with dots, so 1234567 becomes "1.234.567".
        val str = NumberFormat.getNumberInstance(Locale.GERMAN).format(longOrZero())

        val sb = StringBuilder(str)

        for (sub in currencySuffix) {
            sb.append(sub)
        }

        sb.toString()
    } else {
        zeroSuffix
    }
}

/** The same as the Long form, for amounts held as Int. */
fun Int?.formatWithSuffix(zeroSuffix: String = "", currencySuffix: List<String> = emptyList()): String =
    this?.toLong().formatWithSuffix(zeroSuffix, currencySuffix)

fun Char.isMarkOrSymbolChar(): Boolean {
    val type = Character.getType(this)
    // True for non-spacing marks, surrogate halves such as emoji parts, and other symbols.
    return type == Character.NON_SPACING_MARK.toInt() ||
        type == Character.SURROGATE.toInt() ||
        type == Character.OTHER_SYMBOL.toInt()
}

fun String?.toLowerSafe(): String = this.orEmpty().lowercase()


fun String.replacePrefixWithZero(countryCode: String = "+84"): String {
    return if (this.startsWith(countryCode)) {
        // Only the first match is replaced, so "+84912" becomes "0912".
        this.replaceFirst(countryCode, "0")
    } else {
        this
    }
}


/**
 * Make status bar light with customized color.
 */
fun Activity.applyLightStatusBar(color: Int) {
    val window = window
    // This assignment clears any other system UI flags and sets only the flag for dark status-bar
    // icons.
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    window.statusBarColor = color
}
