/*
 * Declares the persisted settings used by the payment code: the last chosen option's method,
 * business id, card id and tenor, plus language, a self-payment flag, a static payment config,
 * intro flags and per-permission grant flags.
 */
package xyz.be.core.data.sharedpreferences

import xyz.be.model.payment.PaymentStaticModel

interface CommonSharedPref {

    fun setLastPaymentMethod(value: Int)
    fun getLastPaymentMethod(): Int
    fun setLastBusinessId(value: String)
    fun getLastBusinessId(): String
    fun setHplTenorNumber(value: Int)
    fun getHplTenorNumber(): Int
    fun setLastCardId(value: String)
    /**
     * Among the last-choice values, only this getter is nullable.
     */
    fun getLastCardId(): String?


    fun setLocaleLanguage(value: String)
    fun getLocaleLanguage(): String?

    fun setSelfPayment(value: Boolean)
    fun isSelfPayment(): Boolean

    fun setStaticConfig(value: PaymentStaticModel?)
    fun getStaticConfig(): PaymentStaticModel?

    fun setShowOtherBookIntro(value: Boolean)
    fun shouldShowOtherBookIntro(): Boolean

    fun setShowScheduleIntro(value: Boolean)
    fun shouldShowScheduleIntro(): Boolean

    fun clear()

    fun grantPermissions(permissions: List<String>)
    fun arePermissionsGranted(permissions: List<String>): Boolean

}
