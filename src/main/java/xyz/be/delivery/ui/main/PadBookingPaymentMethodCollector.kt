/*
 * Turns each price-update emission into a payment-method state. The update's contents are ignored:
 * the current payment selection is read from the model's fare builder and used to look up a cached
 * option under the "PAD" key. The option found, or a fallback, is emitted downstream as
 * PaymentMethodState.Data.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.data.session.CachedData
import xyz.be.delivery.ui.main.revamp.addstopinfo.PaymentMethodState
import xyz.be.delivery.ui.main.revamp.booking.model.UpdatePriceInfo
import xyz.be.model.user.wallet.newpayment.PaymentOption

class PadBookingPaymentMethodCollector(
    private val downstream: FlowCollector<PaymentMethodState.Data>,
    private val model: PadBookingModel
) : FlowCollector<UpdatePriceInfo> {

    override suspend fun emit(value: UpdatePriceInfo) {
        // The selection is read again on every emission, so the state shows the model as it is at
        // that moment.
        val paymentMethod = model.fareBuilder.promotionFactory.mode

        // A missing business id is replaced by an empty string before the lookup.
        var option = CachedData.getInstance().findMatchingOption(
            "PAD", paymentMethod,
            model.fareBuilder.promotionFactory.promoCode,
            model.fareBuilder.promotionFactory.couponCode ?: "",
            model.fareBuilder.promotionFactory.limit
        )

        // no cached option: fall back to an empty one carrying the selected method
        if (option == null) {
            option = PaymentOption()
            option.paymentMethod = paymentMethod
        }

        downstream.emit(PaymentMethodState.Data(option))
    }
}
