/*
 * Fixed icon colors, one per role or state, set per instance. brand and accent share one value,
 * and success, warning, info, error and link match the same-named entries in TextColor.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.colus

import androidx.compose.ui.graphics.Color

class IconColor {
    val primary: Color = Color(0xFF3F4B53)
    val disabled: Color = Color(0xFFCFD2D4)
    val inverse: Color = Color(0xFFFFFFFF)
    val secondary: Color = Color(0xFF6F787E)
    val brand: Color = Color(0xFFFFC40C)
    val success: Color = Color(0xFF26AA53)
    val warning: Color = Color(0xFFFF5722)
    val info: Color = Color(0xFF1A6CEA)
    val error: Color = Color(0xFFD70000)
    val link: Color = Color(0xFF1353C9)
    val muted: Color = Color(0xFF878E94)
    val accent: Color = Color(0xFFFFC40C)
    val highlight: Color = Color(0xFFFFE26D)

    // Short names the delivery screens use.
    val color: Color get() = primary
    val neutral: Color get() = muted
    val themeColor: Color get() = brand
    val active: Color get() = brand
    val inactive: Color get() = disabled
}
