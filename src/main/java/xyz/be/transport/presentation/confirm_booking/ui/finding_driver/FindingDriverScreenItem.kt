/*
 * Renders the finding-driver content as a single lazy-list item. The sections are drawn top to
 * bottom in a fixed order: an optional bounce section, an 8 dp separator bar, the address, the
 * price-update message, the payment section and the sheet. The constructor captures every state
 * object and callback. renderItem passes them on to the section composables unchanged, so the
 * class adds only ordering and the null check on bounceInfo. The sheet receives the same
 * bounceInfo, whether or not the bounce section above was drawn.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverAddressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverBounceInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverCancelInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverPaymentInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverPriceUpdateInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverSheetInfo

class FindingDriverScreenItem(
    private val bounceInfo: FindingDriverBounceInfo?,
    private val imageLoader: ImageLoader,
    private val onBounceSelect: (List<Int>) -> Unit,
    private val onBounceChange: (Boolean) -> Unit,
    private val onBounceUpdate: (Boolean, Int) -> Unit,
    private val addressInfo: FindingDriverAddressInfo,
    private val priceUpdateInfo: FindingDriverPriceUpdateInfo?,
    private val paymentInfo: FindingDriverPaymentInfo,
    private val sheetInfo: FindingDriverSheetInfo,
    private val cancelInfo: FindingDriverCancelInfo,
    private val onCancelClick: () -> Unit,
    private val onRetryClick: () -> Unit,
) {

    /**
     * Because renderItem is an extension on LazyItemScope, it can only be called where that
     * receiver exists, such as inside a lazy list's item block.
     */
    @Composable
    fun LazyItemScope.renderItem() {
        // A null bounceInfo skips the bounce section entirely, but the separator below is still
        // drawn, so the item then starts with the 8 dp bar.
        bounceInfo?.let {
            renderBounceInfo(
                info = it,
                imageLoader = imageLoader,
                onBounceVehiclesSelected = onBounceSelect,
                onSelectAllSelected = onBounceChange,
                onSingleVehicleSelected = onBounceUpdate,
            )
        }

        // A Spacer draws nothing itself, so the separator colour from the background modifier is
        // what makes this full-width 8 dp strip visible.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(BeColorScheme.separator)
        )

        AddressInfo(info = addressInfo)

        PriceUpdateInformMessage(info = priceUpdateInfo)

        PaymentInfo(paymentInfo = paymentInfo)

        // The sheet gets bounceInfo, possibly null, so it can adapt to the bounce state, along
        // with the cancel and retry callbacks.
        CancelRideInfo(
            sheetInfo = sheetInfo,
            bounceInfo = bounceInfo,
            cancelInfo = cancelInfo,
            onCancelRide = onCancelClick,
            onCancelEnabled = onRetryClick,
        )
    }

}
