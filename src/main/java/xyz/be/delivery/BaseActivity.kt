/*
 * Base activity that applies the saved language before resources load, makes the status bar white
 * with dark icons, and passes every launched intent through Utils.prepareIntent. Every finish is
 * reported to Utils.onActivityFinished. Subclasses get all of this by extending it.
 */
package xyz.be.delivery

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import kotlin.Lazy
import org.koin.android.ext.android.inject
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.core.util.Utils

open class BaseActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context?) {
        // The locale override must be set here, before onCreate, so resources resolve in the saved
        // language; the extension runs before the base context is attached.
        super.attachBaseContext(newBase?.applyLocaleConfig())
    }

    private fun Context.applyLocaleConfig(): Context {
        val sharedPref: CommonSharedPref =
            resolveSharedPref(this@BaseActivity.inject<CommonSharedPref>())
        // The stored language code becomes the locale, e.g. "fr" gives Locale("fr").
        val locale = Locale(sharedPref.getLocaleLanguage())
        // Changes the process-wide default, so later date and number formatting also follow this
        // language.
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        // Resolves to the activity's own applyOverrideConfiguration, not the receiver's; the base
        // context is returned unchanged.
        applyOverrideConfiguration(configuration)
        return this
    }

    private fun resolveSharedPref(lazy: Lazy<CommonSharedPref>) = lazy.value

    @Suppress("DEPRECATION")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // -0x1 is 0xFFFFFFFF, opaque white, which pairs with the dark icons set above.
        window.statusBarColor = -0x1
    }

    override fun startActivity(intent: Intent?) {
        Utils.prepareIntent(intent)
        super.startActivity(intent)
    }


    @Suppress("DEPRECATION")
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        Utils.prepareIntent(intent)
        super.startActivityForResult(intent, requestCode)
    }

    override fun finish() {
        super.finish()
        // Runs only after super.finish() has returned.
        Utils.onActivityFinished(this)
    }
}
