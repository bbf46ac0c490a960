/*
 * Implements CommonSharedPref on one named preferences store. Every setter writes a single key
 * through Prefs.create, and every getter reads it back with a fixed default. The static config
 * is kept as Gson JSON text. Permission names serve directly as boolean keys in the same store.
 * clear resets only some of the keys.
 */
package xyz.be.core.data.sharedpreferences

import android.content.Context
import com.google.gson.Gson
import xyz.be.model.payment.PaymentStaticModel

class CommonSharedPrefIml(private val context: Context) : CommonSharedPref {
    companion object {
        private const val PREFERENCES_COMMON = "xyz.be.core.prefs"

        private const val PREF_LAST_PAYMENT_METHOD = "PREF_LAST_PAYMENT_METHOD" // PAYMENT_METHOD_x
        private const val PREF_LAST_BUSINESS_ID = "PREF_LAST_BUSINESS_ID" // For payment method x18
        private const val PREF_HPL_TENOR_NUMBER = "PREF_HPL_TENOR_NUMBER" // For payment method x36
        private const val PREF_LAST_CARD_ID = "PREF_LAST_CARD_ID" // For payment method x13 / x23
        private const val PREF_LOCALE_LANGUAGE = "PREF_LOCALE_LANGUAGE" // For app language

        private const val PREF_SELF_PAYMENT = "PREF_SELF_PAYMENT"
        private const val PREF_PAYMENT_STATIC_CONFIG = "payment_static_config_data"

        private const val PREF_SHOULD_SHOW_INTRO_BOOK_FOR_OTHER_TRANS =
            "PREF_SHOULD_SHOW_INTRO_BOOK_FOR_OTHER_TRANS"
        private const val PREF_SHOULD_SHOW_INTRO_SCHEDULE_TRANS =
            "PREF_SHOULD_SHOW_INTRO_SCHEDULE_TRANS"
    }

    /**
     * Returns the same name that other methods pass directly, so both forms address one store.
     */
    private fun getPrefsName(): String {
        return PREFERENCES_COMMON
    }

    override fun setLastPaymentMethod(value: Int) {
        Prefs.create(context, getPrefsName()).put(PREF_LAST_PAYMENT_METHOD, value)
    }

    /**
     * Returns 0 when nothing was saved or after clear; CachedData then matches only options with
     * method 0 or falls back to method 1.
     */
    override fun getLastPaymentMethod(): Int {
        return Prefs.create(context, getPrefsName()).getInt(PREF_LAST_PAYMENT_METHOD, 0)
    }

    override fun setLastBusinessId(value: String) {
        Prefs.create(context, getPrefsName()).put(PREF_LAST_BUSINESS_ID, value)
    }

    /**
     * A missing value comes back as an empty string, so this getter never returns null.
     */
    override fun getLastBusinessId(): String {
        return Prefs.create(context, getPrefsName()).getString(PREF_LAST_BUSINESS_ID) ?: ""
    }

    override fun setHplTenorNumber(value: Int) {
        Prefs.create(context, PREFERENCES_COMMON).put(PREF_HPL_TENOR_NUMBER, value)
    }

    override fun getHplTenorNumber(): Int {
        return Prefs.create(context, PREFERENCES_COMMON).getInt(PREF_HPL_TENOR_NUMBER, 0)
    }

    override fun setLastCardId(value: String) {
        Prefs.create(context, PREFERENCES_COMMON).put(PREF_LAST_CARD_ID, value)
    }

    /**
     * Unlike the business id, a missing card id is returned as null.
     */
    override fun getLastCardId(): String? {
        return Prefs.create(context, PREFERENCES_COMMON).getString(PREF_LAST_CARD_ID)
    }

    override fun setLocaleLanguage(value: String) {
        Prefs.create(context, PREFERENCES_COMMON).put(PREF_LOCALE_LANGUAGE, value)
    }

    override fun getLocaleLanguage(): String? {
        return Prefs.create(context, PREFERENCES_COMMON).getString(PREF_LOCALE_LANGUAGE)
    }

    override fun grantPermissions(permissions: List<String>) {
        permissions.forEach {
            Prefs.create(context, getPrefsName()).put(it, true)
        }
    }

    /**
     * Stops at the first permission not stored as true. An empty list returns true because the
     * loop never runs.
     */
    override fun arePermissionsGranted(permissions: List<String>): Boolean {
        var granted = true
        permissions.forEach {
            granted = Prefs.create(context, getPrefsName()).getBoolean(it, false)

            if (!granted) return false
        }

        return granted
    }

    override fun setSelfPayment(value: Boolean) {
        Prefs.create(context, PREFERENCES_COMMON).put(PREF_SELF_PAYMENT, value)
    }

    override fun isSelfPayment(): Boolean {
        return Prefs.create(context, PREFERENCES_COMMON).getBoolean(PREF_SELF_PAYMENT, false)
    }

    /**
     * Gson turns null into the JSON text null, so clearing overwrites the key rather than removing
     * it.
     */
    override fun setStaticConfig(value: PaymentStaticModel?) {
        Prefs.create(context, PREFERENCES_COMMON)
            .put(PREF_PAYMENT_STATIC_CONFIG, Gson().toJson(value))
    }

    /**
     * Parses the stored JSON text back into PaymentStaticModel, reading an absent key with an
     * empty-string default.
     */
    override fun getStaticConfig(): PaymentStaticModel? {
        return Gson().fromJson(
            Prefs.create(context, PREFERENCES_COMMON)
                .getString(PREF_PAYMENT_STATIC_CONFIG, ""),
            PaymentStaticModel::class.java
        )
    }

    override fun setShowOtherBookIntro(value: Boolean) {
        Prefs.create(context, PREFERENCES_COMMON)
            .put(PREF_SHOULD_SHOW_INTRO_BOOK_FOR_OTHER_TRANS, value)
    }

    /**
     * Defaults to true, so the intro shows until false is stored; the schedule flag below works
     * the same way.
     */
    override fun shouldShowOtherBookIntro(): Boolean {
        return Prefs.create(context, PREFERENCES_COMMON)
            .getBoolean(PREF_SHOULD_SHOW_INTRO_BOOK_FOR_OTHER_TRANS, true)
    }

    override fun setShowScheduleIntro(value: Boolean) {
        Prefs.create(context, PREFERENCES_COMMON)
            .put(PREF_SHOULD_SHOW_INTRO_SCHEDULE_TRANS, value)
    }

    override fun shouldShowScheduleIntro(): Boolean {
        return Prefs.create(context, PREFERENCES_COMMON)
            .getBoolean(PREF_SHOULD_SHOW_INTRO_SCHEDULE_TRANS, true)
    }

    /**
     * Resets language, last method, business id, self payment and static config. Card id, tenor,
     * intro flags and permission keys keep their stored values.
     */
    override fun clear() {
        setLocaleLanguage("")
        setLastPaymentMethod(0)
        setLastBusinessId("")
        setSelfPayment(false)
        setStaticConfig(null)
    }

}
