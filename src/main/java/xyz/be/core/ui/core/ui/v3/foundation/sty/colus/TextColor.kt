/*
 * Fixed text colors for content levels and statuses. applyBeFont uses primary as the default color
 * of every typography style. muted and placeholder hold the same value.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.colus

import androidx.compose.ui.graphics.Color

class TextColor {
    val primary: Color = Color(0xFF0F1E29)
    val secondary: Color = Color(0xFF576169)
    val tertiary: Color = Color(0xFFB7BBBF)
    val muted: Color = Color(0xFF6F787E)

    val success: Color = Color(0xFF26AA53)
    val warning: Color = Color(0xFFFF5722)
    val info: Color = Color(0xFF1A6CEA)
    val link: Color = Color(0xFF1353C9)
    val error: Color = Color(0xFFD70000)
    val placeholder: Color = Color(0xFF6F787E)
    val accent: Color = Color(0xFFFFC40C)

    // Short names the delivery screens use.
    val normal: Color get() = primary
    val highlight: Color get() = accent
    val surface: Color get() = Color(0xFFFFFFFF)
    val color: Color get() = primary
    fun body(): Color = primary
    fun caption(): Color = secondary
    fun icon(): Color = secondary
    fun inverse(): Color = Color(0xFFFFFFFF)
}
