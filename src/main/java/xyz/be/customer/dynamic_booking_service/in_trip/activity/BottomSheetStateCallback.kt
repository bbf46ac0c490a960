/*
 * Feeds bottom sheet drag and settle events into the activity's view model, which drives a
 * crossfade of two alphas and the collapsed and peeking flags.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetStateCallback(
    private val behavior: BottomSheetBehavior<*>,
    private val activity: DynamicBookingInTripActivity
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // slideOffset goes from 0 collapsed to 1 expanded, so an offset of 0.3 gives alphas of 0.7
        // and 0.3.
        activity.getViewModelOf().updateToolbarAlpha(1f - slideOffset, slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Switches on behavior.state instead of newState, and dragging, settling or hidden states
        // change nothing here.
        when (behavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                // Snaps the alphas to their end values in case the last onSlide fell short of
                // exactly 1.
                activity.getViewModelOf().updateToolbarAlpha(0f, 1f)
                activity.getViewModelOf().setBottomSheetCollapsed(false)
                activity.trackExpandedViewOnce()
            }

            BottomSheetBehavior.STATE_COLLAPSED -> {
                // Only collapsing scrolls the sheet back to the top; expanding leaves it where it is.
                activity.getViewModelOf().requestScrollToTop(true)
                activity.getViewModelOf().updateToolbarAlpha(1f, 0f)
                activity.getViewModelOf().setBottomSheetCollapsed(true)
                activity.trackCollapsedViewOnce()
            }
        }
    }
}
