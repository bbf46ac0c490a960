/*
 * Hides the suggestion list when a field loses focus.
 */
package xyz.be.delivery.ui.revampv2.form.create

// Collapses the suggestions when a field loses focus in EditDeliFormViewModel.onFocus
internal class OnFocusEmitter(val focused: Boolean, val model: EditDeliFormViewModel) {
    suspend fun run() {
        // Gaining focus does nothing here.
        if (!focused) model.setSuggestExpanded(false)
    }
}
