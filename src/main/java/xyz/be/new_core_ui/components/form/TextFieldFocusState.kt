/*
 * Lists four text field focus states: DEFAULT, then SUCCESS, WARNING and ERROR.
 */
package xyz.be.new_core_ui.components.form

enum class TextFieldFocusState {
    DEFAULT,
    SUCCESS,
    WARNING,
    ERROR
}
