/*
 * Draws one string with Text, using a given color, font settings taken from a TextStyle, and a
 * small upward baseline shift. The line height is applied at paragraph level and the font
 * properties at span level. The color parameter takes the place of style.color.
 */
package xyz.be.new_core_ui.common

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle

@Composable
fun CenterText(text: String, style: TextStyle, color: Color, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = buildAnnotatedString {
            // SpanStyle has no line height, so it is set in a ParagraphStyle that wraps the span.
            withStyle(ParagraphStyle(lineHeight = style.lineHeight)) {
                // Only fontSize, fontWeight, fontFamily and letterSpacing are copied from style;
                // its other fields are not applied. BaselineShift(0.17f) raises the glyphs by 17%
                // of the font size, about 2.7sp at 16sp.
                withStyle(
                    style = SpanStyle(
                        color = color,
                        fontSize = style.fontSize,
                        fontWeight = style.fontWeight,
                        fontFamily = style.fontFamily,
                        letterSpacing = style.letterSpacing,
                        baselineShift = BaselineShift(0.17f)
                    )
                ) {
                    append(text)
                }
            }
        }
    )
}
