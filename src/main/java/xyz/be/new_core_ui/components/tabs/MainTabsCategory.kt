/*
 * Enumerates the four tab styles: NORMAL and INVERT, each with a _SUB form.
 */
package xyz.be.new_core_ui.components.tabs

enum class MainTabsCategory{
    NORMAL,
    NORMAL_SUB,
    INVERT,
    INVERT_SUB,
}
