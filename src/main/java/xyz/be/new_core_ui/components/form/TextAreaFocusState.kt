/*
 * Focus states for a text area, a smaller set than InputFieldFocusState.
 */
package xyz.be.new_core_ui.components.form

enum class TextAreaFocusState {
  DEFAULT, SUCCESS, ERROR
}
