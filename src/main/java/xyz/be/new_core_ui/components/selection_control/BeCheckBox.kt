/*
 * Draws a Material checkbox from CheckBoxUiState, sends taps to the caller and takes every color
 * from BeColorUsage.
 */
package xyz.be.new_core_ui.components.selection_control

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import xyz.be.new_core_ui.foundation.color.BeColorUsage

@Composable
fun BeCheckBox(
    uiState: CheckBoxUiState,
    onCheckedChange: (Boolean) -> Unit
) {
    // The checkbox keeps no state of its own: a tap only calls onCheckedChange, so the caller must
    // update isChecked for the box to change.
    Checkbox(
        checked = uiState.isChecked,
        enabled = uiState.isEnable,
        onCheckedChange = onCheckedChange,
        colors = CheckboxDefaults.colors(
            checkedColor = BeColorUsage.checkboxCheckedColor,
            uncheckedColor = BeColorUsage.checkboxUncheckedColor,
            checkmarkColor = BeColorUsage.checkboxCheckmarkColor,
            disabledColor = if (uiState.isChecked) {
                // Material's colors accept one disabledColor, so it is picked here by checked
                // state to tell disabled checked and unchecked boxes apart.
                BeColorUsage.checkboxDisabledCheckedColor
            } else {
                BeColorUsage.checkboxDisabledUncheckedColor
            }
        )
    )
}
