/*
 * Text area states; like InputFieldState but without WARNING or HIGH_LIGHT.
 */
package xyz.be.new_core_ui.components.form

enum class TextAreaState {
  DEFAULT, DISABLE, SUCCESS, ERROR
}
