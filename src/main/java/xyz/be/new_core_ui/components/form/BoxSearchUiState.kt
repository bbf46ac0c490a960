/*
 * Immutable description of one search box covering size, style, text, placeholder, keyboard
 * handling, visual transformation and focus strategy; with no arguments it describes a BIG, NORMAL
 * box with empty text and RequestFocusStrategy.DisableRequestFocus.
 */
package xyz.be.new_core_ui.components.form

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType

/**
 * As a data class, changes go through copy, and equality compares every field, including the
 * keyboard, transformation and text field value objects.
 */
data class BoxSearchUiState(
    val size: BoxSearchSize = BoxSearchSize.BIG,
    val type: BoxSearchType = BoxSearchType.NORMAL,
    val valueType: TextFieldValueType = TextFieldValueType.STRING_VALUE,
    val value: String = "",
    val textFieldValue: TextFieldValue = TextFieldValue(),
    val placeholder: String = "",
    val isRequired: Boolean = false,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val keyboardActions: KeyboardActions = KeyboardActions.Default,
    val visualTransformation: VisualTransformation = VisualTransformation.None,
    val requestFocusStrategy: RequestFocusStrategy = RequestFocusStrategy.DisableRequestFocus
)
