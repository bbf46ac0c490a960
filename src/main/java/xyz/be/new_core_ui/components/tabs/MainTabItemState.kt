/*
 * Enumerates the mutually exclusive states a single tab item can show.
 */
package xyz.be.new_core_ui.components.tabs

enum class MainTabItemState {
    ACTIVE,     // activated tab.
    INACTIVE,   // non-activated tab.
    DISABLE,    // disabled tab.
}
