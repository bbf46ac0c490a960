/*
 * Dialog callback that points the shared tab state at a fixed tab and then closes the dialog.
 */
package xyz.be.customer.dialycommute.ui

import androidx.compose.runtime.MutableState
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.tabs.MainTabsUiState

class ClearStateAndDismissAction(
    private val state: MutableState<MainTabsUiState>,
) : (BeDialog) -> Unit {
    override fun invoke(it: BeDialog) {
        // Switch to the tab at index 2 before closing the dialog
        state.value = state.value.copy(activeTabIndex = 2)
        // Dismissing with state loss allowed lets this run even after the host has saved its
        // state.
        it.dismissAllowingStateLoss()
    }
}
