/*
 * Immutable set of values for a dropdown field, with defaults so callers name only what differs
 * and derive variants through the data class copy().
 */
package xyz.be.new_core_ui.components.form

import xyz.be.new_core_ui.common.IconType

data class DropdownFieldUiState(
  val size: DropdownFieldSize = DropdownFieldSize.BIG,
  val state: DropdownFieldState = DropdownFieldState.DEFAULT,
  val value: String = "",
  val placeholder:String = "",
  val isRequired: Boolean = false,
  val isIconEnable: Boolean = false,
  val iconType: IconType = IconType.LOCAL,
  val iconRes: Int = 0,
  val iconUrl: String = ""
)
