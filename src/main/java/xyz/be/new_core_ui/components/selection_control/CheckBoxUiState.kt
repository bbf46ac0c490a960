/*
 * Holds checkbox state, defaulting to unchecked and enabled.
 */
package xyz.be.new_core_ui.components.selection_control

data class CheckBoxUiState(
    val isChecked: Boolean = false,
    val isEnable: Boolean = true,
)
