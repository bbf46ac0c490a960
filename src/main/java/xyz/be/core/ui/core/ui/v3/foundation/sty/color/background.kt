/*
 * Page background colours and the standard content (text and icon) colour.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.color

import androidx.compose.ui.graphics.Color

class Background {
    val standard: Color = Color(0xFFFFFFFF)
    val secondary: Color = Color(0xFFF5F6F7)
}

class Content {
    val standard: Color = Color(0xFF0F1E29)
}
