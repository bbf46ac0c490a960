/*
 * Focus states held in InputFieldUiState.focusState; unlike InputFieldState, it has no DISABLE
 * entry.
 */
package xyz.be.new_core_ui.components.form

enum class InputFieldFocusState {
  DEFAULT,
  SUCCESS,
  WARNING,
  ERROR,
  HIGH_LIGHT
}
