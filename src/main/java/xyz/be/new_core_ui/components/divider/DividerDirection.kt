/*
 * Axis along which BeDivider stretches: full parent height or width.
 */
package xyz.be.new_core_ui.components.divider

public enum class DividerDirection {
    VERTICAL,
    HORIZONTAL,
}
