/*
 * Turns a successful open-detail emission into navigation, clearing the model state first. Every
 * non-Success state passes through with no effect.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R

/**
 * Success-state reaction for the open-detail event flow.
 *
 * On Success: resets the model's open-detail state, shows a snackbar
 * asking for the required input detail when the type is `-2`, then
 * opens the detail for that type via [MainFragment.openDetail].
 */
internal class OpenDetailStateCollector(
    private val fragment: MainFragment
) : FlowCollector<OpenDetailState> {

    override suspend fun emit(value: OpenDetailState) {
        handleOpenDetailState(value)
    }

    private suspend fun handleOpenDetailState(state: OpenDetailState) {
        if (state is OpenDetailState.Success) {
            // The reset runs before any UI work, so the model no longer holds this Success by the
            // time the detail opens.
            fragment.padBooking.resetOpenDetail()
            // Type -2 still opens the detail; the snackbar only adds a prompt first. For example,
            // -2 shows the required-input message and then calls openDetail(-2).
            if (state.type == -2) {
                val activity = fragment.requireActivity()
                val string = fragment.getString(R.string.text_required_input_detail)
                activity.showSnackBar(string)
            }
            fragment.openDetail(state.type)
        }
    }
}
