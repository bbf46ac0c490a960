/*
 * Process-wide holder of the payment static configuration, kept in memory and mirrored to
 * CommonSharedPref. The first read loads the stored config, or a default PaymentStaticModel when
 * none is stored. String lookups go through that model, keyed by the stored locale language.
 * Writers replace the cached model and persist it in the same call.
 */
package xyz.be.core.util

import org.koin.java.KoinJavaComponent.inject
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.model.payment.KeyStatic
import xyz.be.model.payment.PaymentStaticModel
import xyz.be.model.payment.State

object CoreAppData {
    private var cachedPaymentModel: PaymentStaticModel? = null
    private val commonSharedPref: CommonSharedPref by inject(CommonSharedPref::class.java)

    private fun getStoredKey(): String {
        return commonSharedPref.getLocaleLanguage().orEmpty()
    }

    /**
     * After setPaymentStaticModel(null) the cache is empty again, so the next call reloads from
     * preferences.
     */
    fun getPaymentStaticModel(): PaymentStaticModel {
        if (cachedPaymentModel == null) {
            cachedPaymentModel = commonSharedPref.getStaticConfig() ?: PaymentStaticModel()
        }
        return cachedPaymentModel!!
    }


    fun fetchString(key: KeyStatic, paymentMethod: Int, callback: (String?) -> Unit) {
        getPaymentStaticModel().getStringByKey(
            getStoredKey(),
            key,
            paymentMethod,
            callback,
            true
        )
    }


    fun getString(key: KeyStatic, paymentMethod: Int): String? {
        return getPaymentStaticModel().getStringByKeyV2(getStoredKey(), key, paymentMethod)
    }


    /**
     * Marks the locale COMPLETED on the given model, makes that model the cached one, and persists
     * it.
     */
    fun markLocaleCompleted(locale: String, paymentStaticModel: PaymentStaticModel) {
        paymentStaticModel.setState(locale, State.COMPLETED)
        setPaymentStaticModel(paymentStaticModel)
        commonSharedPref.setStaticConfig(getPaymentStaticModel())
    }


    fun setPaymentStaticModel(value: PaymentStaticModel?) {
        cachedPaymentModel = value
        commonSharedPref.setStaticConfig(value)
    }
}
