/*
 * Two label weights read from FormFieldLabelUiState.size, where REGULAR is the default.
 */
package xyz.be.new_core_ui.components.form

enum class FormFieldLabelSize {
  REGULAR, BOLD
}
