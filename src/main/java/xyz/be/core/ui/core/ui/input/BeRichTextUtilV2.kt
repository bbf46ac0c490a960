/*
 * Builds one AnnotatedString from a list of text parts, giving each part a shared base style
 * merged with a style chosen by its TextContentStyle. convert walks the parts in order and calls
 * pickStyle for each one. It is composable because its default bold and link styles read colors
 * from the palette.
 */
package xyz.be.core.ui.core.ui.input

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.widget.bespannable.TextContentStyle
import xyz.be.core.ui.widget.bespannable.TextStyleModel

object BeRichTextUtilV2 {
    @Composable
    fun convert(
        data: List<TextStyleModel>,
        style: SpanStyle,
        normalStyle: SpanStyle = SpanStyle(fontWeight = FontWeight.Normal),
        boldStyle: SpanStyle = SpanStyle(
            color = BeColorV3.textColor.primary,
            fontWeight = FontWeight.Bold
        ),
        linkStyle: SpanStyle = SpanStyle(
            color = BeColorV3.textColor.link,
            fontWeight = FontWeight.Normal,
        )
    ): AnnotatedString {

        return buildAnnotatedString {
            // The picked style overrides only the fields it sets, so a bold part keeps the base
            // font size but takes bold weight and the bold color.
            data.forEachIndexed { index, model ->
                val ss = pushStyle(style.plus(model.style.pickStyle(
                    normalStyle,
                    boldStyle,
                    linkStyle)))
                append(model.text)
                // Popping to the index that pushStyle returned closes only this part's style, so
                // the next part starts again from the base style.
                pop(ss)

            }
        }
    }

    fun TextContentStyle.pickStyle(
        normalStyle: SpanStyle,
        boldStyle: SpanStyle,
        linkStyle: SpanStyle
    ): SpanStyle {
        // The when is an expression and must cover every TextContentStyle value, so a new value
        // needs a branch here before this compiles.
        return when (this) {
            TextContentStyle.NORMAL -> normalStyle
            TextContentStyle.BOLD -> boldStyle
            TextContentStyle.LINK -> linkStyle
        }
    }

}
