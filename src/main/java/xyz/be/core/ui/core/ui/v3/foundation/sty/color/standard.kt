/*
 * Opaque white and black, plus skeleton2, a light gray.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.color

import androidx.compose.ui.graphics.Color

data class standard(
    val white: Color = Color(0xFFFFFFFF),
    val black: Color = Color(0xFF000000),
    val skeleton2: Color = Color(0xFFEEF1F4)
) {
    // Short names the delivery screens use.
    val divider: Color get() = Color(0xFFE6E8EA)
    val iconColor: Color get() = white
}
