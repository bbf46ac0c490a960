/*
 * Three input field size steps; InputFieldUiState defaults to BIG.
 */
package xyz.be.new_core_ui.components.form

enum class InputFieldSize {
  BIG, MEDIUM, SMALL
}
