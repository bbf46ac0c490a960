/*
 * Overall input field states held in InputFieldUiState.state, DEFAULT unless set.
 */
package xyz.be.new_core_ui.components.form

enum class InputFieldState {
  DEFAULT, DISABLE, SUCCESS, WARNING, ERROR, HIGH_LIGHT
}
