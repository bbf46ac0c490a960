/*
 * Adapts a lambda to a bottom sheet callback: every state change is forwarded with the sheet view,
 * and slide offsets are ignored.
 */
package xyz.be.core.util.findingtype

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class CallBack(
    private val block: (View, Int) -> Unit
): BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        block(bottomSheet, newState)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
