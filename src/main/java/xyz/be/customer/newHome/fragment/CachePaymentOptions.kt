/*
 * Keeps only the payment modes that PaymentOption.isValid accepts and stores them in the
 * CachedData singleton under a fixed key.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.session.CachedData
import xyz.be.model.remote.response.PaymentOptionResponse

internal object CachePaymentOptions : (@JvmSuppressWildcards PaymentOptionResponse) -> Unit {
    fun cachePaymentOptions(response: PaymentOptionResponse) {
        // If the response has no mode list, nothing is stored and any earlier cache stays as it
        // was.
        response.paymentModes?.filter {
            PaymentOption.isValid(it.paymentMethod)
        }?.let {
            CachedData.getInstance().putOptions("VEEP-RH", it)
        }
    }

    override fun invoke(p1: PaymentOptionResponse) {
        cachePaymentOptions(p1)
    }
}
