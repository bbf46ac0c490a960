/*
 * Supplies the required-field label for the rider phone number input as a single composable
 * lambda. It is created once on the object and shared by every caller.
 */
package xyz.be.transport.presentation.book_for_other.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import xyz.be.customer.R
import xyz.be.new_core_ui.components.form.BeFormFieldLabel
import xyz.be.new_core_ui.components.form.FormFieldLabelType
import xyz.be.new_core_ui.components.form.FormFieldLabelUiState

object ComposableSingletonsPhoneNumberInputFieldSectionKt {
	/**
	 * REQUIRE marks the field as mandatory. The text is looked up on each composition, so a locale
	 * change updates it.
	 */
	val riderPhoneNumberLabel: @Composable () -> Unit =
		@Composable {
			BeFormFieldLabel(
				uiState =
					FormFieldLabelUiState(
						type = FormFieldLabelType.REQUIRE,
						label = stringResource(R.string.riders_phone_number),
					),
			)
		}
}
