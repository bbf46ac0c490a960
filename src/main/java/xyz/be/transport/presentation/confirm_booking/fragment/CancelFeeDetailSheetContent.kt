/*
 * Composable body for the cancel-fee detail sheet. It renders FareCancelFeeDetailContent with the
 * given info, and its dismiss action uses CancelFeeDetailDismiss to close the fragment's bottom
 * sheet and call onGotItClick.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.compose.runtime.Composable
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareCancelFeeDetailContent
import xyz.be.transport.presentation.confirm_booking.uistate.FareCancelFeeDetailInfo

class CancelFeeDetailSheetContent(
    private val fareCancelFeeDetailInfo: FareCancelFeeDetailInfo,
    private val fragment: FareFragment,
) {
    @Composable
    fun Content() {
        val onDismiss = CancelFeeDetailDismiss(fragment)
        FareCancelFeeDetailContent(
            fareCancelFeeDetailInfo = fareCancelFeeDetailInfo,
            onDismiss = onDismiss
        )
    }
}
