/*
 * Yellow primary palette whose shades default to fully opaque ARGB values; copy can override
 * single shades.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.color

import androidx.compose.ui.graphics.Color

data class Primary(
    val yellow25: Color = Color(0xFFFFFDEC),
    val yellow50: Color = Color(0xFFFFFBE6),
    val yellow400: Color = Color(0xFFFFD748),
    val yellow500: Color = Color(0xFFFFC40C),
    val yellow900: Color = Color(0xFF7A5102)
) {
    // Short names the delivery screens use.
    fun base(): Color = yellow500
    val extended: Color get() = yellow50
    val soft: Color get() = yellow25
    val strong: Color get() = yellow900
}
