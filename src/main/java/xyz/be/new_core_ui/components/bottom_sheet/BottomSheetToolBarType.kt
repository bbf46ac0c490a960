/*
 * Lists the toolbar variants a sheet's ui state can pick.
 */
package xyz.be.new_core_ui.components.bottom_sheet

enum class BottomSheetToolBarType {
    NORMAL,
    NAVIGATION,
    ACTION_LINK
}
