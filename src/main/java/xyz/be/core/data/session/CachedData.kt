/*
 * Keeps each service's payment options in memory and picks which one to preselect from the last
 * choice saved through CommonSharedPref. Callers load a list with putOptions, record a pick with
 * savePaymentOption, then call findPreferredOption or findMatchingOption, which read the list back
 * through getOptions. The map lives only in the single instance from getInstance, but the last
 * choice and the self-payment flag go to preferences. After a restart the map is empty until
 * putOptions runs again, while the saved choice remains.
 */
package xyz.be.core.data.session

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.utils.CriteriaCollector

class CachedData : KoinComponent {
    companion object {
        private var instance: CachedData? = null

        /**
         * Synchronized so that concurrent first calls still create one instance; every later call
         * returns the stored one.
         */
        @Synchronized
        fun getInstance(): CachedData = instance ?: CachedData().also { instance = it }
    }

    /**
     * Keyed by service name; putOptions replaces the whole list for a key.
     */
    private val optionsByService: MutableMap<String, List<PaymentOption>> = mutableMapOf()

    /**
     * Extra test run once the option's method already equals the saved method. A null cardsData
     * never passes the card check. A saved tenor of 0, which savePaymentOption writes when there
     * is no tenor, never passes either. Methods not listed pass on the method alone.
     */
    private fun isPreferred(
        it: PaymentOption,
        lastMethod: Int,
        lastBizId: CharSequence,
        lastCardId: String?,
        lastHplTenor: Int
    ): Boolean {
        return when (lastMethod) {
            13 -> it.cardsData != null && it.cardsData?.id == lastCardId
            18 -> lastBizId == it.businessId
            36 -> {
                CriteriaCollector.create()
                    .and(lastHplTenor > 0)
                    .and(lastHplTenor == it.tenor?.number)
                    .result
            }

            23 -> it.cardsData != null && it.cardsData?.id == lastCardId
            else -> true
        }
    }

    /**
     * Picks the last option in list order that matches the saved method and details. Failing that,
     * a saved method 18 with a non-empty business id takes the last method-18 option of any
     * business. After that it takes the last method-1 option, or returns null. Example: saved 13
     * with card A and options [13 with card B, 1 first, 1 second] gives "1 second".
     */
    fun findPreferredOption(
        service: String
    ): PaymentOption? {
        val lastMethod = prefs.getLastPaymentMethod()
        val lastBizId = prefs.getLastBusinessId()
        val lastCardId = prefs.getLastCardId()
        val lastHplTenor = prefs.getHplTenorNumber()
        val options = getOptions(service)
        var preferred = options
            .takeIf { it.isNotEmpty() }
            ?.findLast {
                lastMethod == it.paymentMethod
                        && isPreferred(it, lastMethod, lastBizId, lastCardId, lastHplTenor)
            }

        if (preferred == null) {
            if (lastMethod == 18 && lastBizId.isNotEmpty()) {
                preferred = findOptionByPaymentMethod(18, options)
            }
        }

        if (preferred == null)
            preferred = findOptionByPaymentMethod(1, options)

        return preferred
    }

    /**
     * Returns the saved self-payment flag only when some option for the service has type
     * self_pay_toggle; otherwise, including an empty list, it is false.
     */
    fun hasSelfPayToggle(service: String = "VEEP-RH"): Boolean {
        val options = getOptions(service)
        var hasToggle = false
        if (options.isNotEmpty())
            options.forEach {
                if (it.type == "self_pay_toggle")
                    hasToggle = prefs.isSelfPayment()
            }
        return hasToggle
    }

    /**
     * Returns the first option in list order whose method and method-specific detail match the
     * arguments. Each return exits the whole function from inside the inline forEach. For 36 a
     * null tenorNumber matches nothing, and unlike isPreferred a tenor of 0 can match.
     */
    fun findMatchingOption(
        service: String,
        paymentMethod: Int,
        cardId: String? = null,
        businessId: String = "",
        tenorNumber: Int? = null,
    ): PaymentOption? {
        var matchingOption: PaymentOption? = null

        getOptions(service)
            .forEach {
                if (it.paymentMethod == paymentMethod) {
                    when (paymentMethod) {
                        13 -> if (it.cardsData != null && it.cardsData?.id == cardId) {
                            matchingOption = it
                            return matchingOption
                        }

                        18 -> {
                            if (businessId == it.businessId) {
                                matchingOption = it
                                return matchingOption
                            }
                        }

                        23 -> if (it.cardsData != null && it.cardsData?.id == cardId) {
                            matchingOption = it
                            return matchingOption
                        }

                        36 -> {
                            if (tenorNumber != null && tenorNumber == it.tenor?.number) {
                                matchingOption = it
                                return matchingOption
                            }

                        }

                        else -> {
                            matchingOption = it
                            return matchingOption
                        }
                    }
                }
            }
        return matchingOption
    }

    /**
     * Ignores card, business and tenor details and returns the first option with the method,
     * whereas findOptionByPaymentMethod returns the last.
     */
    fun findFirstOption(service: String, paymentMethod: Int): PaymentOption? {
        var option: PaymentOption? = null

        getOptions(service).forEach {
            if (it.paymentMethod == paymentMethod) {
                option = it
                return option
            }
        }
        return option
    }

    /**
     * Overwrites on every match, so the result is the last option with the method, or null.
     */
    private fun findOptionByPaymentMethod(
        paymentMethod: Int,
        paymentOptions: List<PaymentOption>
    ): PaymentOption? {
        var optionBuy: PaymentOption? = null
        paymentOptions.forEach {
            if (it.paymentMethod == paymentMethod) {
                optionBuy = it
            }
        }
        return optionBuy
    }

    private val prefs by inject<CommonSharedPref>()

    /**
     * Empties every cached list and resets preferences through CommonSharedPref.clear.
     */
    fun clear() {
        optionsByService.clear()
        prefs.clear()
    }

    fun getOptions(service: String): List<PaymentOption> {
        return optionsByService[service] ?: listOf()
    }

    /**
     * Missing card data is stored as an empty card id and a missing tenor as 0, which isPreferred
     * treats as no tenor.
     */
    fun savePaymentOption(paymentOption: PaymentOption) {
        prefs.apply {
            setLastPaymentMethod(paymentOption.paymentMethod)
            setLastBusinessId(paymentOption.businessId)
            setLastCardId(paymentOption.cardsData?.id ?: "")
            setHplTenorNumber(paymentOption.tenor?.number ?: 0)
        }
    }

    /**
     * Save all payment options of a service
     */
    fun putOptions(service: String, paymentOptions: List<PaymentOption>) {
        optionsByService[service] = paymentOptions
    }

    fun setSelfPayment(selfPaymentValue: Boolean) {
        prefs.setSelfPayment(selfPaymentValue)
    }

    fun getSelfPayment(): Boolean = prefs.isSelfPayment()
}
