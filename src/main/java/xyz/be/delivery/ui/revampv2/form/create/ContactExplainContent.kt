/*
 * Renders the contacts-permission explanation as rich text: the formatted message in paragraph
 * style, with one substring restyled in the emphasis colour under a tag. Clicks on that tagged
 * substring go to IgnoreRangeAction, so the emphasis changes only how the text looks.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.compose.runtime.Composable

import xyz.be.core.ui.core.ui.input.BeRichText
import xyz.be.core.ui.core.ui.input.BeRichTextModel
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

internal class ContactExplainContent(val screen: CreateDeliFormScreen) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The same literal is put into the format string and the link model, so the emphasized
        // span matches the inserted text.
        val explainText = screen.getString(R.string.need_permission_contact_format_v2, "Acme")
        BeRichText(
            content = BeRichTextModel(
                text = explainText,
                style = BeTypography.paragraph.copy(color = BeColorUsage.textDefault),
            ),
            linkTextData = mutableListOf(
                BeRichTextModel(
                    "Acme",
                    BeTypography.emphasis.copy(color = BeColorUsage.textEmphasis),
                    "tag1",
                    "",
                )
            ),
            onClick = IgnoreRangeAction
        )
    }
}
