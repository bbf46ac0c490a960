/*
 * Keeps the app language ("vi" or "en") in the core preferences and applies it to a context's
 * resources configuration. getLanguage falls back to the device language when none is saved.
 */
package xyz.be.core.util

import android.content.Context
import java.util.Locale
import xyz.be.core.data.sharedpreferences.Prefs

object LocaleHelper {
    private const val PREFERENCES = "xyz.be.core.prefs"
    private const val KEY_LANGUAGE = "PREF_LOCALE_LANGUAGE"
    private const val DEFAULT_LANGUAGE = "vi"

    /** The saved language, or null when none was saved. */
    @JvmStatic
    fun getSavedLanguage(context: Context): String? =
        Prefs.create(context, PREFERENCES).getString(KEY_LANGUAGE).ifEmpty { null }

    @JvmStatic
    fun getLanguage(context: Context): String =
        getSavedLanguage(context)
            ?: Locale.getDefault().language.takeIf { it == "vi" || it == "en" }
            ?: DEFAULT_LANGUAGE

    @JvmStatic
    fun getLocale(context: Context): String = getLanguage(context)

    @JvmStatic
    fun currentLocale(context: Context): String = getLanguage(context)

    @JvmStatic
    fun getCurrentLanguage(context: Context): String = getLanguage(context)

    /** Saves [language] and applies it to [context]'s resources; returns the same context. */
    @JvmStatic
    fun setLocale(context: Context, language: String): Context {
        Prefs.create(context, PREFERENCES).put(KEY_LANGUAGE, language)
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }
}
