/*
 * Defines the app's preset text styles as singleton TextStyle values. Each style sets its size,
 * weight, spacing and line height, then passes through one of two private extension helpers that
 * apply the shared text color and a font family. Body styles use the three-weight family, and
 * title and label styles use the two-weight family, so each style's weight matches a font
 * registered in its family.
 */
package xyz.be.core.ui.core.ui

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import xyz.be.customer.R

/**
 * Provide preconfig text style
 */
object BeTypography {
    /**
     * Maps weights 400, 500 and 600 to font resources; Compose draws with the registered font
     * whose weight matches the style's fontWeight.
     */
    private val fontFamilyBeVietnam = FontFamily(
        Font(R.font.be_vietnam_regular, FontWeight.W400),
        Font(R.font.be_vietnam_medium, FontWeight.W500),
        Font(R.font.be_vietnam_semi_bold_second, FontWeight.W600)
    )

    /**
     * Registers only weights 600 and 700, the only weights the title and label styles ask for.
     */
    private val fontFamilyBeVietnamPro = FontFamily(
        Font(R.font.be_vietnam_pro_semi_bold_second, FontWeight.W600),
        Font(R.font.be_vietnam_pro_bold_second, FontWeight.W700)
    )

    /**
     * copy keeps every other property of the receiver and replaces only color and fontFamily, so
     * the calling style's size, weight and spacing survive.
     */
    private fun TextStyle.withBeVietnamFont(): TextStyle = copy(
        color = BeColor.colorTeal,
        fontFamily = fontFamilyBeVietnam
    )

    private fun TextStyle.withBeVietnamProFont(): TextStyle = copy(
        color = BeColor.colorTeal,
        fontFamily = fontFamilyBeVietnamPro
    )

    val bodyMedium = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontStyle = FontStyle.Normal,
        letterSpacing = 0.0.em,
        lineHeight = 20.sp
    ).withBeVietnamFont()

    val bodySmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontStyle = FontStyle.Normal,
        letterSpacing = 0.0.em,
        lineHeight = 18.sp
    ).withBeVietnamFont()

    /**
     * Em spacing scales with font size: 0.01.em at 10.sp adds 0.1 sp between letters, and the
     * 16.sp line height leaves 6 sp above the glyph size.
     */
    val bodyXSmall = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.W400,
        fontStyle = FontStyle.Normal,
        letterSpacing = 0.01.em,
        lineHeight = 16.sp
    ).withBeVietnamFont()

    val titleLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        fontStyle = FontStyle.Normal,
        letterSpacing = 0.0.em,
        lineHeight = 22.sp
    ).withBeVietnamProFont()

    val titleSmall = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.W600,
        fontStyle = FontStyle.Normal,
        letterSpacing = 0.0.em,
        lineHeight = 20.sp
    ).withBeVietnamProFont()

    /**
     * Because it is private, only code inside this object can use this style.
     */
    private val labelLarge = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.W700,
        fontStyle = FontStyle.Normal,
        letterSpacing = 0.1.em,
        lineHeight = 18.sp
    ).withBeVietnamProFont()

    /**
     * The color given here is replaced by withBeVietnamProFont with the same colorTeal. The
     * 0.08.em spacing at 10.sp adds 0.8 sp between letters.
     */
    val labelSmall = TextStyle(
        color = BeColor.colorTeal,
        fontSize = 10.sp,
        fontWeight = FontWeight.W700,
        fontStyle = FontStyle.Normal,
        letterSpacing = 0.08.em,
        lineHeight = 16.sp
    ).withBeVietnamProFont()
}
