/*
 * Defines the closed set of events the booking UI can emit, so a `when` over BookingEvent can be
 * exhaustive without an else branch. Cases that carry data are data classes compared by value, and
 * the three objects at the end carry nothing.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

import xyz.be.delivery.ui.placing.model.InvoiceToast
import xyz.be.model.DeliveryRequest
import xyz.be.model.user.wallet.newpayment.PaymentOption

sealed class BookingEvent {
    data class PopUpEvent(val title: String, val text: String) : BookingEvent()

    /**
     * Adds a main title and a list of description lines to the title and text of PopUpEvent.
     */
    data class PopUpEventV2(val title: String, val text: String, val mainTitle: String, val mainDescription: List<MainDescriptionItem>) : BookingEvent()

    data class ServiceSelectedEvent(val model: ServiceModel) : BookingEvent()

    data class UrlEvent(val url: String) : BookingEvent()

    data class InvoiceToastState(val data: InvoiceToast) : BookingEvent()

    data class OpenLocationEvent(val isRecipient: Boolean) : BookingEvent()

    data class OpenPaymentListState(
        val price: Double,
        val paymentOption: PaymentOption,
    ) : BookingEvent()

    data class OpenOptimizeState(
        val data: OptimizeData,
    ) : BookingEvent()

    data class OpenSpendCoinDeepLink(
        val deepLinkUrl: String
    ) : BookingEvent()

    /**
     * Bundles a position, the list of drop-off extra info and the sender request.
     */
    data class OpenAddMoreInfoState(
        val position: Int,
        val dropOff: ArrayList<DeliveryRequest>,
        val sender: DeliveryRequest,
    ) : BookingEvent()

    /**
     * Object cases hold no data, so each has a single shared instance.
     */
    object DeleteGiftSuccess : BookingEvent()

    object ShowOptimizeToast : BookingEvent()

    object ShowSchedulePaymentDialog : BookingEvent()
}
