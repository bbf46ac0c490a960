/*
 * Turns one-off events from the view model into actions on PlaceOrderActivity: closing the screen,
 * showing an invoice snackbar, running the change-destination confirm popup, or opening the
 * drop-off picker. The popup callbacks report the user's choice to both the confirm-popup tracking
 * and the view model.
 */
package xyz.be.delivery.ui.placing

import android.content.Intent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import xyz.be.core.util.showSnackBar
import xyz.be.delivery.ui.changedest.changeDestinationInTripConfirmPopup
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.placing.component.ChangeDestLocationActivity
import xyz.be.delivery.ui.placing.model.ChangeDest
import xyz.be.delivery.ui.placing.model.ChangeDestSelectDropOffLocation
import xyz.be.delivery.ui.placing.model.EventState
import xyz.be.delivery.ui.placing.model.InvoiceToastState
import xyz.be.delivery.ui.placing.model.toMessage

internal suspend fun PlaceOrderActivity.collectEventStates() {
    // collectLatest cancels the block still running for an older event when a newer one arrives.
    // With the 200 ms delay, an event followed by another within 200 ms is never acted on, so only
    // the last of a burst takes effect.
    viewModelDriverInfo.events.collectLatest { state ->
        delay(200)
        when (state) {
            is EventState.CloseScreen -> closeScreen()
            is EventState.NavigateToCreateOrder -> closeScreen()
            is InvoiceToastState -> {
                val toast = state.data.toMessage(this)
                // An empty message skips the snackbar, so a toast type with no text shows nothing.
                if (toast.isNotEmpty()) {
                    this.showSnackBar(toast)
                }
            }
            is ChangeDest -> {
                // Tracks the popup view before the popup is built.
                confirmChangeDestTracking.trackViewShown()
                val param = state.params
                // The first callback calls the driver, tracked as the popup's own click. The
                // second and third callbacks ignore their argument. Confirming asks the view model
                // to pick the new drop-off before the click is tracked.
                changeDestinationInTripConfirmPopup(param, {
                    callDriver(false)
                    confirmChangeDestTracking.trackCallDriverClick()
                }, { _ ->
                    confirmChangeDestTracking.trackCancelClick(this)
                }, { _ ->
                    viewModelDriverInfo.selectDropOffLocation()
                    confirmChangeDestTracking.trackContinueClick(this)
                }, {
                    viewModelDriverInfo.resetChangeDestShown()
                })
            }
            is ChangeDestSelectDropOffLocation ->{
                // The order id comes from the activity, not from the event.
                val intent = Intent(this, ChangeDestLocationActivity::class.java)
                intent.putExtra("sessionId", ScreenToken.CHANGE_DEST.value)
                intent.putExtra("order_id", orderId)
                this.startActivity(intent)
            }
        }
    }
}
