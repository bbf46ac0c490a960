package xyz.be.transport.presentation.in_trip.activity

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Feeds bottom sheet drags and settled states into the in-trip view model so that offsets and the
 * visibility of collapsed content follow the sheet.
 */
class BottomSheetStateCallback(
    private val behavior: BottomSheetBehavior<*>,
    private val activity: InTripActivity
): BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Passes the inverse and raw offsets, for example slideOffset 0.25 gives (0.75, 0.25);
        // when the sheet moves below collapsed, slideOffset is negative and the first value
        // exceeds 1.
        InTripActivity.getInTripViewModel(activity).onToolBarAlphaChange(1 - slideOffset, slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only collapsed and expanded are handled; dragging, settling, hidden and half-expanded
        // states leave the view model unchanged.
        when (behavior.state) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                InTripActivity.getInTripViewModel(activity).setBottomSheetCollapsed(true)
                // Sets the exact end values directly, so a drag that stops short of offset 0 still
                // settles at (1, 0).
                InTripActivity.getInTripViewModel(activity).onToolBarAlphaChange(1f, 0f)
                InTripActivity.getInTripViewModel(activity).setBottomSheetCollapsed(true)
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                InTripActivity.getInTripViewModel(activity).onToolBarAlphaChange(0f, 1f)
                InTripActivity.getInTripViewModel(activity).setBottomSheetCollapsed(false)
                // Called after the view model updates, so the activity sees the expanded offsets
                // already applied.
                InTripActivity.onBottomSheetExpanded(activity)
            }
        }
    }

}
