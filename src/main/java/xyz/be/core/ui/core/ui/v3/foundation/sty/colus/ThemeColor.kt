/*
 * Two base colors; accent has the same value as ButtonSurface.baseColor.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.colus

import androidx.compose.ui.graphics.Color

/*
    Base Themes Colors
 */
class ThemeColor {
    val accent = Color(0xFFF2F3F4)
    val white = Color(0xFFFFFFFF)

    // Short names the delivery screens use.
    val primary: Color get() = white
    val color: Color get() = Color(0xFFFFC40C)
    val iconColor: Color get() = white
    val background: Color get() = white
    fun background(): Color = white
    fun surface(): Color = white
}
