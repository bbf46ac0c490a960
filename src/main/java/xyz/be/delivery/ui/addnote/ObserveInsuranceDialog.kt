/*
 * Shows a pop-up for each insurance dialog emission, passing the current service code and a
 * callback that clears the view model's selection.
 */
package xyz.be.delivery.ui.addnote

import xyz.be.core.util.intOrZero
import xyz.be.delivery.util.toServiceCode

internal suspend fun observeInsuranceDialog(fragment: AddNoteFragment) {
    fragment.viewModel.unselectEventsFlow.collect { s ->
        val code = fragment.bookingModel.serviceTypeData.value?.id?.toServiceCode().intOrZero()
        showPopUp(fragment, s, code) { fragment.viewModel.clearSelection() }
    }
}
