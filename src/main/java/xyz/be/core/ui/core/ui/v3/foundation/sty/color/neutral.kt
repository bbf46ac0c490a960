/*
 * Gray scale running from light at neutral25 to dark at neutral800, with every shade fully opaque
 * by default.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.color

import androidx.compose.ui.graphics.Color

data class neutral(
    val neutral25: Color = Color(0xFFF2F3F4),
    val neutral50: Color = Color(0xFFE6E8EA),
    val neutral100: Color = Color(0xFFCFD2D4),
    val neutral400: Color = Color(0xFF878E94),
    val neutral500: Color = Color(0xFF6F787E),
    val neutral800: Color = Color(0xFF27343E)

) {
    // Short names the delivery screens use.
    val border: Color get() = neutral50
    fun border(): Color = neutral50
    fun divider(): Color = neutral25
    val line: Color get() = neutral50
    fun line(): Color = neutral50
    val extended: Color get() = neutral25
    val iconColor: Color get() = neutral500
    val color: Color get() = neutral500
    val strong: Color get() = neutral25
}
