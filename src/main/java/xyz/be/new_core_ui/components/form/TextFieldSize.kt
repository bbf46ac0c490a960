/*
 * Three text field sizes, from BIG to SMALL; TextFieldUiState defaults to BIG.
 */
package xyz.be.new_core_ui.components.form

enum class TextFieldSize {
    BIG,
    MEDIUM,
    SMALL
}
