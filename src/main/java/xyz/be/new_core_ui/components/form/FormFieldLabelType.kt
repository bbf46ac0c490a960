/*
 * Label kinds held in FormFieldLabelUiState.type, which defaults to DEFAULT.
 */
package xyz.be.new_core_ui.components.form

enum class FormFieldLabelType {
  DEFAULT, REQUIRE, LINK
}
