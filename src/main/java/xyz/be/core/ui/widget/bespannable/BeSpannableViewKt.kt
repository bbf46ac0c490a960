/*
 * Turns server text-style entries into models and renders them as one styled, partly clickable
 * string. toStyleModels maps each entry to a TextStyleModel. buildSpannable then appends one piece
 * per model in list order, each styled by createSpannable according to its style.
 */
@file:JvmName("BeSpannableViewKt")

package xyz.be.core.ui.widget.bespannable

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import xyz.be.core.util.ContextResourceBuilderV2
import xyz.be.core.util.colorRange
import xyz.be.core.util.linkRange
import xyz.be.core.util.typefaceRange
import xyz.be.customer.R
import xyz.be.model.remote.response.BeTextStyle

/**
 * A null list yields an empty list rather than null.
 */
fun List<BeTextStyle>?.toStyleModels() = this?.map { style ->
    val link = style.link
    // A style string matching no value falls back to NORMAL, so "italic" becomes NORMAL.
    val textStyle = TextContentStyle.entries.firstOrNull { it.value == style.style } ?: TextContentStyle.NORMAL
    val textContent = style.text
    TextStyleModel(link, textStyle, textContent)
}.orEmpty()


fun Context.buildSpannable(
    list: List<TextStyleModel>,
    openWeb: (String) -> Unit,
) = SpannableStringBuilder().apply {
    // Pieces are appended in list order, so the list order is the reading order.
    list.forEach { model ->
        append(createSpannable(this@buildSpannable, model, openWeb))
    }
}
private fun createSpannable(
    context: Context,
    model: TextStyleModel,
    onLinkClick: (String) -> Unit,
): SpannableStringBuilder {
    // Each model's whole text gets one font and one color, chosen by its style. Only LINK also
    // gets a click handler.
    val contextResBuilder = ContextResourceBuilderV2(context)
    return when (model.style) {
        TextContentStyle.BOLD -> {
            SpannableStringBuilder(model.text)
                .typefaceRange(
                    contextResBuilder.getFont(
                        R.font.be_vietnam_pro_2022_semi_bold)
                )
                .colorRange(contextResBuilder.getColor(R.color.be_sty_colus_text_default))
        }

        TextContentStyle.NORMAL -> {
            SpannableStringBuilder(model.text)
                .typefaceRange(
                    contextResBuilder.getFont(
                        R.font.be_vietnam_regular)
                )
                .colorRange(contextResBuilder.getColor(R.color.be_sty_colus_text_inactive))
        }

        TextContentStyle.LINK -> {
            // A click passes the model's link string to onLinkClick, which is the openWeb given to
            // buildSpannable.
            SpannableStringBuilder(model.text)
                .linkRange({ onLinkClick.invoke (model.link) })
                .typefaceRange(
                    contextResBuilder.getFont(
                        R.font.be_vietnam_pro_2022_regular)
                )
                .colorRange(ContextCompat.getColor(context, R.color.color_link))
        }
    }
}
