/*
 * Collects up-sale states. On Show it marks the up-sale as shown, opens a non-cancelable up-sale
 * dialog under the "deliveryPlusUpSale" tag and logs a component-view event whose component id is
 * "upsale_popup". Every other state is ignored.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.delivery.ui.main.revamp.booking.model.DeliveryPlusUpSaleState

class MainFragmentPlusUpSaleCollector(private val fragment: MainFragment) :
    FlowCollector<DeliveryPlusUpSaleState> {

    override suspend fun emit(value: DeliveryPlusUpSaleState) =
        showPlusUpSale(value)

    private suspend fun MainFragmentPlusUpSaleCollector.showPlusUpSale(state: DeliveryPlusUpSaleState) {
        when (state) {
            is DeliveryPlusUpSaleState.Show -> {
                fragment.padBooking.markUpSaleShowed()
                DeliveryPlusUpSale().apply {
                    // Back presses and outside taps do not dismiss the dialog.
                    isCancelable = false
                }.show(fragment.childFragmentManager, "deliveryPlusUpSale")
                // The event is logged after show is called, once for each Show state received.
                fragment.tracking.trackEventWithParams(
                    IDeliveryTracking.EventName.COMPONENT_VIEW,
                    hashMapOf(
                        IDeliveryTracking.EventParam.COMPONENT_ID.value to "upsale_popup"
                    )
                )
            }
            else -> {}
        }
    }
}
