/*
 * Immutable bundle of every setting a button is drawn from; the defaults give a medium,
 * fixed-width primary button that shows only a label, in its default state. Being a data class,
 * variants come from copy() and equality compares all fields.
 */
package xyz.be.new_core_ui.components.button

import xyz.be.new_core_ui.common.IconType

data class ButtonUiState(
    val category: ButtonCategory = ButtonCategory.LABEL,
    val type: ButtonType = ButtonType.PRIMARY,
    val widthType: ButtonWidthType = ButtonWidthType.FIXED,
    val state: ButtonState = ButtonState.DEFAULT,
    val size: ButtonSize = ButtonSize.MEDIUM,
    val label: String = "",
    val iconType: IconType = IconType.LOCAL,
    val iconRes: Int = 0,
    val iconUrl: String = "",
    val enableDebounceClick: Boolean = false,
    val debounceTimeMls: Long = 500L,
    val keepIconColor: Boolean = false,
    val testTag: String = ""
)
