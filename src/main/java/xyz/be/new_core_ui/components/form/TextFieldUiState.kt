/*
 * Holds, as one immutable object, the settings a text field is drawn with; it mirrors
 * TextAreaUiState but adds size and enableClear and drops isReadOnly. Its thirteen properties
 * include the text both as a String and as a TextFieldValue, keyboard options and actions, a
 * visual transformation and a focus-request strategy. The hand-written equals, hashCode and
 * toString each cover all thirteen in declaration order. Any new constructor property must be
 * added to every one of them, or states that differ only in it will compare equal and print
 * incompletely.
 */
package xyz.be.new_core_ui.components.form

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType

/**
 * All observable properties to render a text field.
 */
class TextFieldUiState(
    val size: TextFieldSize = TextFieldSize.BIG,
    val state: TextFieldState = TextFieldState.DEFAULT,
    val focusState: TextFieldFocusState = TextFieldFocusState.DEFAULT,
    val valueType: TextFieldValueType = TextFieldValueType.STRING_VALUE,
    val value: String = "",
    val textFieldValue: TextFieldValue = TextFieldValue(),
    val placeholder: String = "",
    val isRequired: Boolean = false,
    val enableClear: Boolean = false,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val keyboardActions: KeyboardActions = KeyboardActions.Default,
    val visualTransformation: VisualTransformation = VisualTransformation.None,
    val requestFocusStrategy: RequestFocusStrategy = RequestFocusStrategy.DisableRequestFocus,
) {
    /**
     * Returns true at once for the same reference, and otherwise returns true only when all
     * thirteen properties match, starting with size. It returns false at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldUiState) return false

        if (size != other.size) return false
        if (state != other.state) return false
        if (focusState != other.focusState) return false
        if (valueType != other.valueType) return false
        if (value != other.value) return false
        if (textFieldValue != other.textFieldValue) return false
        if (placeholder != other.placeholder) return false
        if (isRequired != other.isRequired) return false
        if (enableClear != other.enableClear) return false
        if (keyboardOptions != other.keyboardOptions) return false
        if (keyboardActions != other.keyboardActions) return false
        if (visualTransformation != other.visualTransformation) return false
        if (requestFocusStrategy != other.requestFocusStrategy) return false

        return true
    }

    /**
     * Folds the properties in the same order as equals with multiplier 31, counting booleans as 1
     * or 0, so equal states hash alike. enableClear is followed by four more multiplications, so
     * toggling it alone changes the hash by 31^4 = 923521, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = size.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + focusState.hashCode()
        result = 31 * result + valueType.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + textFieldValue.hashCode()
        result = 31 * result + placeholder.hashCode()
        result = 31 * result + (if (isRequired) 1 else 0)
        result = 31 * result + (if (enableClear) 1 else 0)
        result = 31 * result + keyboardOptions.hashCode()
        result = 31 * result + keyboardActions.hashCode()
        result = 31 * result + visualTransformation.hashCode()
        result = 31 * result + requestFocusStrategy.hashCode()
        return result
    }

    /**
     * Prints every property using its own toString, so the typed text appears as is in value and
     * textFieldValue.
     */
    override fun toString(): String {
        return "TextFieldUiState(size=$size, state=$state, " +
            "focusState=$focusState, valueType=$valueType, " +
            "value=$value, textFieldValue=$textFieldValue, " +
            "placeholder=$placeholder, isRequired=$isRequired, " +
            "enableClear=$enableClear, keyboardOptions=$keyboardOptions, " +
            "keyboardActions=$keyboardActions, " +
            "visualTransformation=$visualTransformation, " +
            "requestFocusStrategy=$requestFocusStrategy)"
    }
}
