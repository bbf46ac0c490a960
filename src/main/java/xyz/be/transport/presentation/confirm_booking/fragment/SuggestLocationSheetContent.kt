/*
 * Composable body for the suggested-location bottom sheet. It renders FareSuggestLocationContent
 * with the given info and routes each selection to a SuggestLocationSelected, which closes this
 * same sheet and updates the fare fragment for the given region.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.compose.runtime.Composable
import xyz.be.customer.home.models.Region
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareSuggestLocationContent
import xyz.be.transport.presentation.confirm_booking.uistate.FareSuggestLocationInfo

class SuggestLocationSheetContent(
    private val fareSuggestLocationInfo: FareSuggestLocationInfo,
    private val onSuggestLocationSheet: BeBottomSheet,
    private val fareFragment: FareFragment,
    private val region: Region,
) {
    @Composable
    fun Content() {
        FareSuggestLocationContent(
            fareSuggestLocationInfo = fareSuggestLocationInfo,
            onSuggestLocationSelected = SuggestLocationSelected(
                onSuggestLocationSheet,
                fareFragment,
                region
            )
        )
    }
}
