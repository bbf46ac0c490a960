/*
 * Caption styles from 11sp to 10sp and one at 12sp, each finished by applyBeFont. Their lines are
 * tighter than Body's: regularMedium uses 12sp text like Body.regularSmall, but on a 14sp line
 * instead of 16sp.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

class Caption {
    val regularMedium: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.0.em,
            lineHeight = 14.sp,
        )
    )

    val regularXs: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.0.em,
            lineHeight = 14.sp,
        )
    )

    /**
     * The smallest style in the set, at 10sp on a 12sp line.
     */
    val semiboldXxs: TextStyle = applyBeFont(
        TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.0.em,
            lineHeight = 12.sp,
        )
    )

    // Short names the delivery screens use: a name without a size is the group's default size.
    val regular: TextStyle get() = regularMedium
    val large: TextStyle get() = regularMedium
    val body: TextStyle get() = regularMedium
    val emphasized: TextStyle get() = regularMedium.copy(fontWeight = FontWeight.SemiBold)
    fun small(): TextStyle = regularXs
    fun description(): TextStyle = regularXs
    fun toTextStyle(): TextStyle = regularMedium
}
