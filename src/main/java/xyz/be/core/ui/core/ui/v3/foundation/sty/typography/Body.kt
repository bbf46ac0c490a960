/*
 * Body text styles in two sizes: large is 14sp text on an 18sp line, and small is 12sp text on a
 * 16sp line, with only the weight changing within a size. Each style goes through applyBeFont, so
 * font family and color come from there. Only size, weight, spacing and line height are set here.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

class Body {
    /**
     * Same values as Title.boldMedium, but kept as a separate copy, so changing one does not
     * change the other.
     */
    val boldLarge: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.0.em,
            lineHeight = 18.sp,
        )
    )

    val regularLarge: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.0.em,
            lineHeight = 18.sp,
        )
    )

    val boldSmall: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.0.em,
            lineHeight = 16.sp,
        )
    )

    /**
     * Same values as Label.semiboldSmall, kept as a separate copy.
     */
    val semiboldSmall: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.0.em,
            lineHeight = 16.sp,
        )
    )

    val regularSmall: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.0.em,
            lineHeight = 16.sp,
        )
    )

    // Short names the delivery screens use: a name without a size is the group's default size.
    val regular: TextStyle get() = regularLarge
    fun regular(): TextStyle = regularLarge
    val bold: TextStyle get() = boldLarge
    val medium: TextStyle get() = regularLarge.copy(fontWeight = FontWeight.Medium)
    val link: TextStyle get() = regularLarge.copy(textDecoration = TextDecoration.Underline)
    fun small(): TextStyle = regularSmall
    val style: TextStyle get() = regularLarge
    val textStyle: TextStyle get() = regularLarge
    fun textStyle(): TextStyle = regularLarge
    fun toTextStyle(): TextStyle = regularLarge
}
