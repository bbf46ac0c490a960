/*
 * Holds, as one immutable object, every setting a text area is drawn with: its state and focus
 * state, its value type, the text both as a plain String and as a TextFieldValue, the placeholder,
 * the required and read-only flags, keyboard options and actions, a visual transformation and a
 * focus-request strategy. Instances are never changed, so a new state means a new object. The
 * hand-written equals, hashCode and toString each walk the same twelve properties in the same
 * order. A property added to the constructor must therefore be added to all three.
 */
package xyz.be.new_core_ui.components.form

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType

/**
 * Every parameter has a default, so TextAreaUiState() is an editable, optional, empty area with no
 * placeholder and no focus request.
 */
class TextAreaUiState(
    val state: TextAreaState = TextAreaState.DEFAULT,
    val focusState: TextAreaFocusState = TextAreaFocusState.DEFAULT,
    val valueType: TextFieldValueType = TextFieldValueType.STRING_VALUE,
    val value: String = "",
    val textFieldValue: TextFieldValue = TextFieldValue(),
    val placeholder: String = "",
    val isRequired: Boolean = false,
    val isReadOnly: Boolean = false,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val keyboardActions: KeyboardActions = KeyboardActions.Default,
    val visualTransformation: VisualTransformation = VisualTransformation.None,
    val requestFocusStrategy: RequestFocusStrategy = RequestFocusStrategy.DisableRequestFocus,
) {
    /**
     * Two instances are equal only when all twelve properties are equal, and the checks stop at
     * the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextAreaUiState) return false

        if (state != other.state) return false
        if (focusState != other.focusState) return false
        if (valueType != other.valueType) return false
        if (value != other.value) return false
        if (textFieldValue != other.textFieldValue) return false
        if (placeholder != other.placeholder) return false
        if (isRequired != other.isRequired) return false
        if (isReadOnly != other.isReadOnly) return false
        if (keyboardOptions != other.keyboardOptions) return false
        if (keyboardActions != other.keyboardActions) return false
        if (visualTransformation != other.visualTransformation) return false
        if (requestFocusStrategy != other.requestFocusStrategy) return false

        return true
    }

    /**
     * A standard fold with multiplier 31, in the same order as equals, with booleans counted as 1
     * or 0, so equal objects give equal hashes and Int overflow simply wraps. For example,
     * flipping isRequired alone shifts the result by 31^5 = 28629151, since five more
     * multiplications follow it.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + focusState.hashCode()
        result = 31 * result + valueType.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + textFieldValue.hashCode()
        result = 31 * result + placeholder.hashCode()
        result = 31 * result + (if (isRequired) 1 else 0)
        result = 31 * result + (if (isReadOnly) 1 else 0)
        result = 31 * result + keyboardOptions.hashCode()
        result = 31 * result + keyboardActions.hashCode()
        result = 31 * result + visualTransformation.hashCode()
        result = 31 * result + requestFocusStrategy.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextAreaUiState(state=$state, focusState=$focusState, " +
            "valueType=$valueType, value=$value, " +
            "textFieldValue=$textFieldValue, placeholder=$placeholder, " +
            "isRequired=$isRequired, isReadOnly=$isReadOnly, " +
            "keyboardOptions=$keyboardOptions, " +
            "keyboardActions=$keyboardActions, " +
            "visualTransformation=$visualTransformation, " +
            "requestFocusStrategy=$requestFocusStrategy)"
    }

}
