/*
 * Renders the contact-permission explanation as rich text: a formatted body string with one
 * highlighted fragment drawn in a different style.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.runtime.Composable
import xyz.be.core.ui.core.ui.input.BeRichText
import xyz.be.core.ui.core.ui.input.BeRichTextModel
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
internal fun ContactExplainText(screen: CreateFAVScreen) {
    // The same literal fills the format placeholder and serves as linkText, so the highlight
    // matches text inside the body.
    val text = screen.getString(R.string.need_permission_contact_format_v2, "Acme")
    val linkText = "Acme"
    val bodyText = BeTypography.bodyRegular.copy(color = BeColorUsage.textPrimary)
    BeRichText(
        content = BeRichTextModel(text = text, style = bodyText),
        linkTextData = mutableListOf(
            BeRichTextModel(
                text = linkText,
                style = BeTypography.bodyBold.copy(color = BeColorUsage.textHighlight),
                tag = "tag1"
            )
        ),
        onClick = RangeClickIgnored
    )
}
