/*
 * Lists the layout variants a sheet's ui state can pick.
 */
package xyz.be.new_core_ui.components.bottom_sheet

enum class BottomSheetType {
    DEFAULT, ACTION, TWO_ACTION_HORIZONTAL, TWO_ACTION_VERTICAL
}
