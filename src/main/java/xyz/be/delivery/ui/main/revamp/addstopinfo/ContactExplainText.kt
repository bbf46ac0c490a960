/*
 * Renders the contact-permission explanation as rich text, with the formatted string in regular
 * primary-coloured body type and one span in bold highlight colour.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.runtime.Composable
import xyz.be.core.ui.core.ui.input.BeRichText
import xyz.be.core.ui.core.ui.input.BeRichTextModel
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun AddStopInfoFragment.ContactExplainText() {
    // The span's text repeats the literal passed into the format string, so the two must change
    // together. Taps on it go to IgnoreRangeClick and do nothing.
    BeRichText(
        content = BeRichTextModel(
            text = getString(
                R.string.need_permission_contact_format_v2,
                "Acme"
            ),
            style = BeTypography.bodyRegular.copy(color = BeColorUsage.textPrimary)
        ),
        linkTextData = mutableListOf(
            BeRichTextModel(
                text = "Acme",
                style = BeTypography.bodyBold.copy(color = BeColorUsage.textHighlight),
                tag = "tag1"
            )
        ),
        onClick = IgnoreRangeClick
    )
}
