/*
 * Each count emission shows the count view only when the count is non-null, then refreshes the
 * display.
 */
package xyz.be.delivery.ui.addnote

internal suspend fun observeBulkyCount(fragment: AddNoteFragment) {
    fragment.viewModel.selectedIdState.collect { count ->
        fragment.setCountVisible(count != null)
        fragment.updateDisplay()
    }
}
