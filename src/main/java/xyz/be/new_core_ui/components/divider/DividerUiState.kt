/*
 * Divider settings; the defaults give a horizontal, 1dp solid line.
 */
package xyz.be.new_core_ui.components.divider

public data class DividerUiState(
    val type: DividerType = DividerType.LINE,
    val direction: DividerDirection = DividerDirection.HORIZONTAL
)
