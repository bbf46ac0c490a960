/*
 * The place-order screen's handling of each live-tracking poll outcome, its progress view and the
 * binding of the order's payment rows.
 */
package xyz.be.delivery.ui.placing

import android.widget.ProgressBar
import androidx.core.view.isVisible
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.model.DeliveryTrackingState
import xyz.be.model.remote.response.MenusLiveTrackingResponse
import xyz.be.model.remote.response.OrderHistoryObjectV2

/** Hands the response to the driver info model, which the driver card and change of destination read. */
internal fun PlaceOrderActivity.handleDriverTrackingSuccess(data: MenusLiveTrackingResponse) {
    viewModelDriverInfo.updateTracking(DeliveryTrackingState.Data(data))
}

internal fun PlaceOrderActivity.handleDriverTrackingMessage(message: String) = showSnackBar(message)

internal fun PlaceOrderActivity.handleDriverTrackingFailed() =
    showSnackBar(getString(R.string.connection_lost_please_try_again))

/** The bar the finding-driver progress is shown in. */
internal fun PlaceOrderActivity.getProgressView(): ProgressBar = binding.pbFindingDriver

/** Shows the bar. */
internal fun ProgressBar.start() {
    isVisible = true
}

/** Shows the order's payment rows when [shown], else hides them. */
internal fun PlaceOrderActivity.bindOrderStatus(shown: Boolean, order: OrderHistoryObjectV2) =
    setCancelVisible(shown, order)
