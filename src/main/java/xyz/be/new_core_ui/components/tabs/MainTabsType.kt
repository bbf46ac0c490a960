/*
 * Tab row layouts: a fixed row of two, three or four tabs, or scrolling.
 */
package xyz.be.new_core_ui.components.tabs

enum class MainTabsType{
    FIXED_2_TABS,
    FIXED_3_TABS,
    FIXED_4_TABS,
    SCROLLABLE_TABS,
}
