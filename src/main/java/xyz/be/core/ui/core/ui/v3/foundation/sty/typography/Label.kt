/*
 * Two semibold label styles, 14sp on an 18sp line and 12sp on a 16sp line, both finished by
 * applyBeFont. semiboldSmall repeats Body.semiboldSmall exactly, so the two copies must be changed
 * together.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

class Label {
    val semiboldLarge: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.0.em,
            lineHeight = 18.sp,
        )
    )

    val semiboldSmall: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.0.em,
            lineHeight = 16.sp,
        )
    )

    // Short names the delivery screens use: a name without a size is the group's default size.
    val regular: TextStyle get() = semiboldSmall.copy(fontWeight = FontWeight.Normal)
    val body: TextStyle get() = semiboldSmall
    val compact: TextStyle get() = semiboldSmall
    val large: TextStyle get() = semiboldLarge
    fun large(): TextStyle = semiboldLarge
    fun medium(): TextStyle = semiboldSmall
    fun description(): TextStyle = semiboldSmall.copy(fontWeight = FontWeight.Normal)
    fun textStyle(): TextStyle = semiboldSmall
    fun toTextStyle(): TextStyle = semiboldSmall
}
