/*
 * Title styles, finished by applyBeFont like the other groups. The two large styles share 16sp
 * text on a 22sp line and differ only in weight. boldMedium drops to 14sp on an 18sp line, the
 * same values as Body.boldLarge.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

class Title {
    val boldLarge: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.0.em,
            lineHeight = 22.sp,
        )
    )

    val semiboldLarge: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.0.em,
            lineHeight = 22.sp,
        )
    )

    val boldMedium: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.0.em,
            lineHeight = 18.sp,
        )
    )

    // Short names the delivery screens use: a name without a size is the group's default size.
    val bold: TextStyle get() = boldMedium
    fun textStyle(): TextStyle = boldLarge
}
