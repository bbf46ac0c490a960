/*
 * Holds toggle state for BeToggle, defaulting to unchecked and enabled.
 */
package xyz.be.new_core_ui.components.selection_control

data class ToggleUiState(
    val isChecked: Boolean = false,
    val isEnable: Boolean = true,
)
