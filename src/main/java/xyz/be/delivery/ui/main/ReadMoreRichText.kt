/*
 * Composable that renders a message as body-coloured rich text plus one link-coloured read-more
 * tag, with clicks going to the shared range handler.
 */
package xyz.be.delivery.ui.main

import android.text.SpannableStringBuilder
import androidx.compose.runtime.Composable
import xyz.be.core.ui.core.ui.input.BeRichText
import xyz.be.core.ui.core.ui.input.BeRichTextModel
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun ReadMoreRichText(
    message: SpannableStringBuilder,
    readMore: String
) {
    // The spannable message is flattened with toString, so any spans it carried are dropped. Only
    // the readMore text, tagged "tag1", gets link styling.
    BeRichText(
        content = BeRichTextModel(
            text = message.toString(),
            style = BeTypography.bodyStyle.copy(color = BeColorUsage.textColor)
        ),
        linkTextData = mutableListOf(
            BeRichTextModel(
                text = readMore,
                style = BeTypography.bodyStyle.copy(color = BeColorUsage.linkColor),
                tag = "tag1"
            )
        ),
        onClick = IgnoreRangeClick
    )
}
