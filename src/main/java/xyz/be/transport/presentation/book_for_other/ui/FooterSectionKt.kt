/*
 * Draws a full-width footer holding one primary Done button on the footer background color. The
 * footer keeps no state. The caller owns the enabled flag and the click handler, and the flag only
 * switches the button between its default and disabled states.
 */
package xyz.be.transport.presentation.book_for_other.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme

/**
 * onClicked is handed to the button unchanged. Enabled false maps to ButtonState.DISABLE, and true
 * maps to DEFAULT.
 */
@Composable
fun FooterSection(
	enabled: Boolean,
	onClicked: () -> Unit,
) {
	// The outer box paints the background edge to edge, so the inner box's padding leaves no
	// unpainted margin.
	Box(
		modifier =
			Modifier
				.fillMaxWidth()
				.background(color = BeColorScheme.footerBackground),
	) {
		// Insets the button 16dp left and right and 12dp top and bottom, all inside the colored
		// area.
		Box(
			modifier =
				Modifier
					.fillMaxWidth()
					.padding(horizontal = 16.dp, vertical = 12.dp),
		) {
			// The testTag btnDone lets UI tests find this button, so keep it stable when the label
			// or layout changes.
			BeButton(
				uiState =
					ButtonUiState(
						category = ButtonCategory.LABEL,
						type = ButtonType.PRIMARY,
						widthType = ButtonWidthType.FULL,
						state = if (enabled) ButtonState.DEFAULT else ButtonState.DISABLE,
						size = ButtonSize.MEDIUM,
						label = stringResource(R.string.input_done),
						testTag = "btnDone",
					),
				onClick = onClicked,
			)
		}
	}
}
