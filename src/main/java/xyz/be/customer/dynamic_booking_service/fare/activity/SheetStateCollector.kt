/*
 * Applies each Int a flow emits as the bottom sheet peek. Each value is passed through the
 * activity's dpToPxRounded and the result goes to setBottomSheetPeek.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.new_core_ui.common.dpToPxRounded

internal class SheetStateCollector(
    private val activity: DynamicBookingFareActivity
) : FlowCollector<Int> {
    override suspend fun emit(value: Int): Unit = handleSheetState(value)

    private suspend fun handleSheetState(sheetState: Int) {
        // The behavior is read again on every emission, not cached.
        val bottomSheetBehavior = activity.bottomSheetBehavior
        activity.setBottomSheetPeek(
            bottomSheetBehavior,
            activity.dpToPxRounded(sheetState)
        )
    }
}
