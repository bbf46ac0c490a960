/*
 * Display states for a dropdown field: default, disabled or showing an error.
 */
package xyz.be.new_core_ui.components.form

enum class DropdownFieldState {
    DEFAULT, DISABLE, ERROR
}
