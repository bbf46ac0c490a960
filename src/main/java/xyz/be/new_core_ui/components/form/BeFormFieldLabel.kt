/*
 * Renders a form field's label row from a FormFieldLabelUiState. The label text takes its style
 * from the state's size, and the state's type may add either a required asterisk or a clickable
 * action link. The two private type checks compare against a single enum value, so a label is
 * never both required and linked. Clicking the link passes actionLinkUrl to the optional callback.
 */
package xyz.be.new_core_ui.components.form

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * When onActionLinkClick is null, the link is still shown but clicking it does nothing.
 */
@Composable
fun BeFormFieldLabel(
    uiState: FormFieldLabelUiState,
    onActionLinkClick: ((url: String) -> Unit)? = null
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = uiState.label,
            style = uiState.size.textStyle,
            color = BeColorUsage.label,
            maxLines = 1,
        )

        // Only the REQUIRE type adds the asterisk, and the 4dp spacer keeps it apart from the
        // label text.
        if (uiState.type.isRequired) {
            Spacer(Modifier.width(4.dp))
            Text(
                "*",
                color = BeColorUsage.required,
                style = BeTypography.regular,
                maxLines = 1,
            )
        }

        if (uiState.type.isLink) {
            // Pushes the action link to the end of the row
            Spacer(Modifier.weight(1f))
            Text(
                text = uiState.actionLinkLabel,
                Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onActionLinkClick?.invoke(uiState.actionLinkUrl) }
                ),
                color = BeColorUsage.link,
                style = BeTypography.regular,
                maxLines = 1,
            )
        }
    }
}

/**
 * The when has no else branch, so any size added later needs its own style here.
 */
private val FormFieldLabelSize.textStyle: TextStyle
    get() = when (this) {
        FormFieldLabelSize.REGULAR -> BeTypography.regular
        FormFieldLabelSize.BOLD -> BeTypography.bold
    }

private val FormFieldLabelType.isRequired: Boolean
    get() = this == FormFieldLabelType.REQUIRE

private val FormFieldLabelType.isLink: Boolean
    get() = this == FormFieldLabelType.LINK
