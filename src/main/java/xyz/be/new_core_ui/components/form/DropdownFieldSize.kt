/*
 * Dropdown size variants, declared BIG first, so ordinals run opposite to BoxSearchSize's.
 */
package xyz.be.new_core_ui.components.form

enum class DropdownFieldSize {
    BIG, MEDIUM, SMALL;
}
