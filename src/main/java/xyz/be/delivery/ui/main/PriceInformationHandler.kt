/*
 * Handles a price result, which may be null. In order, it updates the price display, tracks price
 * info when not on the home screen, and marks delivery details complete outside edit mode. It then
 * refreshes insurance settings from the current fare and finally clears the booking. A null price
 * only skips the display update.
 */
package xyz.be.delivery.ui.main

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.delivery.util.isValidDeliveryRequest
import xyz.be.model.DeliveryPriceInformation
import xyz.be.model.DeliveryRequest

internal class PriceInformationHandler(
    private val model: PadBookingModel,
    private val fragment: MainFragment,
) : (DeliveryPriceInformation?) -> Unit {

    override fun invoke(deliveryPriceInfo: DeliveryPriceInformation?) {
        onPriceInformation(deliveryPriceInfo)
    }

    private fun onPriceInformation(deliveryPriceInfo: DeliveryPriceInformation?) {
        // True when every delivery request (or none at all) is valid
        val isRequestFullDeliveryDetails =
            (model.requestList.value ?: arrayListOf<DeliveryRequest>())
                .all { deliveryRequest -> deliveryRequest.isValidDeliveryRequest() }
        deliveryPriceInfo?.let {
            fragment.updatePriceInformation(it)
        }
        if (fragment.trackingView.name != IDeliveryTracking.ScreenName.pad_home.value) {
            model.trackPadPriceInfo(fragment.tracking)
        }
        if (!model.isEditingOrder() && isRequestFullDeliveryDetails) {
            fragment.padBooking.confirmStop()
        }
        // The insurance setting is read from the current fare, so the hide-label flag follows it.
        fragment.padBooking.setHideInsuranceLabel(
            hideInsuranceLabelIfOptIn = model.fareBuilder
                .getInsuranceSetting()?.hideInsuranceLabelIfOptIn
        )
        model.isInsuranceAvailable().let {
            fragment.applyInsuranceSetting(model, it)
        }
        // Runs last, after every step above has read model and booking state.
        fragment.padBooking.clearBooking()
    }
}
