/*
 * Gives every typography style the same finishing step: it copies the TextStyle with the bundled
 * font family and the primary text color. The family maps six font files to weights 400 through
 * 900, so a style's FontWeight picks which file is used.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R

/**
 * No file is listed here for weights below W400, such as W300.
 */
private val beVietnamPro = FontFamily(
    Font(R.font.be_vietnam_pro_2022_regular, FontWeight.W400),
    Font(R.font.be_vietnam_pro_2022_medium, FontWeight.W500),
    Font(R.font.be_vietnam_pro_2022_semi_bold, FontWeight.W600),
    Font(R.font.be_vietnam_pro_2022_bold, FontWeight.W700),
    Font(R.font.be_vietnam_pro_2022_extra_bold, FontWeight.W800),
    Font(R.font.be_vietnam_pro_2022_black, FontWeight.W900),
)

/**
 * copy keeps size, weight, spacing and line height from the receiver, but it replaces any color or
 * font family the style already had.
 */
private fun TextStyle.withBeFontFamily(): TextStyle {
    return copy(
        color = BeColorV3.textColor.primary,
        fontFamily = beVietnamPro,
    )
}

// Applies the app font family and the primary text color to the given style.
fun applyBeFont(style: TextStyle): TextStyle {
    return style.withBeFontFamily()
}
