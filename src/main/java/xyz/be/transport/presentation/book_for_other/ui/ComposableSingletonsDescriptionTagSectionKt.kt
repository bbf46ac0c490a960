/*
 * Holds reusable composable lambdas for the rider description field. One is a required-field
 * label. The other two are circular placeholders that fit the loading and error slots of a Coil
 * subcompose image. Each lambda is built once as an object property, so every caller shares the
 * same instance.
 */
package xyz.be.transport.presentation.book_for_other.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.customer.R
import xyz.be.new_core_ui.components.form.BeFormFieldLabel
import xyz.be.new_core_ui.components.form.FormFieldLabelType
import xyz.be.new_core_ui.components.form.FormFieldLabelUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme

object ComposableSingletonsDescriptionTagSectionKt {
	/**
	 * REQUIRE marks the label as mandatory. The text is resolved from resources on each
	 * composition, so it follows the current locale.
	 */
	val riderDescriptionLabel: @Composable () -> Unit =
		@Composable {
			BeFormFieldLabel(
				uiState =
					FormFieldLabelUiState(
						type = FormFieldLabelType.REQUIRE,
						label = stringResource(R.string.riders_input_description_input_label),
					),
			)
		}

	// Circular placeholder shown while the image is loading.
	val imageLoadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
		@Composable {
			// Fills whatever size the image slot gives it and paints only a circle, so it lines up
			// with round images. The loading state passed in is not read.
			Box(
				modifier =
					Modifier.fillMaxSize().background(color = BeColorScheme.imagePlaceholderBackground, shape = CircleShape),
			)
		}

	// Circular placeholder shown when the image failed to load.
	val imageErrorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
		@Composable {
			// Drawn exactly like the loading placeholder, so loading and failure show the same
			// circle. The error state passed in is not read.
			Box(
				modifier =
					Modifier.fillMaxSize().background(color = BeColorScheme.imagePlaceholderBackground, shape = CircleShape),
			)
		}
}
