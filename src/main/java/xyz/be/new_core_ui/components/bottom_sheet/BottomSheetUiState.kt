/*
 * Holds the sheet's immutable settings: layout and toolbar types, label text, a link URL, test
 * tags, and two flags that turn off dragging and the height cap.
 */
package xyz.be.new_core_ui.components.bottom_sheet

data class BottomSheetUiState(
    val type: BottomSheetType = BottomSheetType.DEFAULT,
    val toolBarType: BottomSheetToolBarType = BottomSheetToolBarType.NORMAL,
    val title: String = "",
    val primaryButtonLabel: String = "",
    val secondaryButtonLabel: String = "",
    val actionLinkLabel: String = "",
    val actionLinkUrl: String = "",
    val iconCloseTestTag: String = "",
    val textTitleTestTag: String = "",
    val ignoreDragging: Boolean = false,
    val ignoreMaxHeight: Boolean = false
)
