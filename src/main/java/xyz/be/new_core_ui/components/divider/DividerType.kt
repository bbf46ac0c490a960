/*
 * Selects BeDivider's renderer: 1dp solid, 8dp solid or 1dp dashed.
 */
package xyz.be.new_core_ui.components.divider

public enum class DividerType {
    LINE,
    FILL,
    DASH
}
