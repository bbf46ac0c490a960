/*
 * Five text field states; unlike TextFieldFocusState, it adds DISABLE.
 */
package xyz.be.new_core_ui.components.form

enum class TextFieldState {
    DEFAULT,
    DISABLE,
    SUCCESS,
    WARNING,
    ERROR
}
