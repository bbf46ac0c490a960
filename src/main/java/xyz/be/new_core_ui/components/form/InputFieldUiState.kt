/*
 * Immutable bundle of everything an input field is configured with: size, state and focus state,
 * the text, left and right icon settings, keyboard and visual transformation, focus-request
 * strategy and test tags. Every field has a default, so a caller sets only what differs and
 * produces updated states with copy() instead of mutating a shared instance.
 */
package xyz.be.new_core_ui.components.form

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType

/**
 * The text is stored twice, as value and as textFieldValue, and nothing in this class keeps the
 * two in step, so an update must change whichever one is read. The right icon is shown by default,
 * but the left one is not.
 */
data class InputFieldUiState(
  val size: InputFieldSize = InputFieldSize.BIG,
  val state: InputFieldState = InputFieldState.DEFAULT,
  val focusState: InputFieldFocusState = InputFieldFocusState.DEFAULT,
  val valueType: TextFieldValueType = TextFieldValueType.STRING_VALUE,
  val value: String = "",
  val textFieldValue: TextFieldValue = TextFieldValue(),
  val placeholder:String = "",
  val isRequired: Boolean = false,
  val showLeftIcon: Boolean = false,
  val leftIconType: IconType = IconType.LOCAL,
  val leftIconRes: Int = 0,
  val leftIconUrl: String = "",
  val leftIconIgnoreTint: Boolean = false,
  val leftIconUseBitMap: Boolean = false,
  val showRightIcon: Boolean = true,
  val rightIconType: IconType = IconType.LOCAL,
  val rightIconRes: Int = 0,
  val rightIconUrl: String = "",
  val enableClear: Boolean = false,
  val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
  val keyboardActions: KeyboardActions = KeyboardActions.Default,
  val visualTransformation: VisualTransformation = VisualTransformation.None,
  val requestFocusStrategy: RequestFocusStrategy = RequestFocusStrategy.DisableRequestFocus,
  val testTag: String = "",
  val rightIconTestTag: String = ""
)
