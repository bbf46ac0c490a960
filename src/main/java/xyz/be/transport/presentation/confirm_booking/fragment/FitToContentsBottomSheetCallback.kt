/*
 * On every state change of the bottom sheet it first recomputes the expanded offset while
 * fit-to-contents is off. It then mirrors the collapsed state into the finding-driver view model
 * and drops a pending collapse task once the user drags. Finally it decides whether
 * fit-to-contents applies.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import xyz.be.new_core_ui.common.dpToPxRounded

class FitToContentsBottomSheetCallback(
    private val behavior: BottomSheetBehavior<*>,
    private val context: Context,
    private val fragment: FindingDriverFragment
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (!behavior.isFitToContents) {
            val h = context.resources.displayMetrics.heightPixels
            val sheetH = bottomSheet.height
            // Expanded offset: screen height minus sheet height, plus 32dp.
            val offset = h - sheetH + context.dpToPxRounded(32)
            // For example, a 2000px screen, a 1800px sheet and 32dp rounding to 84px give 284. A
            // sheet taller than the screen plus that margin yields zero or less and keeps the old
            // offset.
            if (offset > 0) {
                behavior.expandedOffset = offset
            }
        }
        FindingDriverFragment.getFindingDriverViewModelOf(fragment).setTopCollapsed(newState == BottomSheetBehavior.STATE_COLLAPSED)
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            FindingDriverFragment.cancelCollapseTaskFor(fragment)
        }
        FindingDriverFragment.setFitToContentsAllowed(fragment, false)
        // Because the allowed flag was just cleared, this reduces to fitting contents only when
        // the bounce dispatch result is null or lists no vehicles.
        behavior.isFitToContents =
            !(FindingDriverFragment.getFindingDriverViewModelOf(fragment).getBounceDispatchFareResult()?.bounceVehicles.orEmpty().isNotEmpty() ||
                FindingDriverFragment.isFitToContentsAllowedOf(fragment))
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // intentionally empty
    }
}
