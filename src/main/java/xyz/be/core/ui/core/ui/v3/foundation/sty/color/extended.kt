/*
 * Extra blue, orange and red accent colors, stored as opaque ARGB defaults that copy can replace
 * one by one.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.color

import androidx.compose.ui.graphics.Color

data class extended(
    val blue25: Color = Color(0xFFEDF7FF),
    val blue100: Color = Color(0xFFD0E9FD),
    val blue500: Color = Color(0xFF1A6CEA),
    val blue600: Color = Color(0xFF1353C9),
    val orange100: Color = Color(0xFFFFEAD2),
    val red500: Color = Color(0xFFD70000)
) {
    // Short names the delivery screens use.
    val background: Color get() = blue25
}
