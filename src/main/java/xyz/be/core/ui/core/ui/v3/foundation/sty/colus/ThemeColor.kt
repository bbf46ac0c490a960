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
}
