/*
 * Shows a caption in secondary colour followed by one tagged fragment in danger colour. Clicks on
 * the tag go to RangeClickHandler, which ignores them.
 */
package xyz.be.delivery.ui.main

import android.text.SpannableStringBuilder
import androidx.compose.runtime.Composable
import xyz.be.core.ui.core.ui.input.BeRichText
import xyz.be.core.ui.core.ui.input.BeRichTextModel
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
internal fun RichInfoText(builder: SpannableStringBuilder, text: String) {
    // The builder is turned into a plain String, so any spans already on it are dropped and only
    // the styles set here apply.
    BeRichText(
        content = BeRichTextModel(
            text = builder.toString(),
            style = BeTypography.caption.copy(color = BeColorUsage.textSecondary),
        ),
        linkTextData = mutableListOf(
            BeRichTextModel(
                text = text,
                style = BeTypography.caption.copy(color = BeColorUsage.textError),
                tag = "tag1",
            )
        ),
        onClick = RangeClickHandler
    )
}
