/*
 * Chooses whether a badge shows its icon, its label, or both.
 */
package xyz.be.new_core_ui.components.badge

enum class BadgeCategory {
    ICON_LABEL, // icon and label
    LABEL, //label only
    ICON // icon only
}
