package xyz.be.customer

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.repository.BeUserRepository
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.awaitNow
import xyz.be.transport.TransportJobs.tapDrawn
import xyz.be.transport.TransportJobs.texts
import xyz.be.utils.Result

/**
 * customer-app: change language on its screen (ChangeLanguageActivity) against the backend
 * stand-in: the signed-in user taps a language of the list, the backend takes it and, after the
 * screen's countdown, the app restarts through the splash in that language (signed in anew, so
 * the list is there to change it back); offline, the network dialog shows and nothing changes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class ChangeLanguageJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    private val app = ApplicationProvider.getApplicationContext<Context>()

    /** An English-speaking customer signed in (the stand-in takes the app's language at sign-in); answers the token. */
    private fun signInInEnglish(): String {
        LocaleHelper.setLocale(app, "en")
        return backend.signIn().also {
            GlobalContext.get().get<BeUserRepository>().registerUser("Lan", "lan@example.com", "", "1")
        }
    }

    /** The device's network as ConnectivityManager reports it (the screen asks it before it sends the choice). */
    private fun online(internet: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (internet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** The Language screen once its list shows its rows, by the names they show. */
    private fun openLanguages(): Pair<ChangeLanguageActivity, Map<String, View>> {
        val screen = Robolectric.buildActivity(ChangeLanguageActivity::class.java).also { screens += it }.setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvLanguages)
        return screen to await {
            (0 until list.childCount).map { list.getChildAt(it) }
                .associateBy { it.findViewById<TextView>(R.id.textView).text.toString() }.takeIf { it.isNotEmpty() }
        }
    }

    /** The language the stand-in holds for the customer of [token], as the app's sign-in reads it. */
    private fun serverLocale(token: String): String {
        val login = GlobalContext.get().get<BeUserRepository>().loginWithToken(token, "") as Result.Success
        return JSONObject(login.data as String).getJSONObject("user_data").getString("locale")
    }

    @Test
    fun theLanguageChangesToVietnameseAndBackWithoutANewStart() {
        val token = signInInEnglish()
        online(true)
        for ((code, name) in listOf("vi" to "Tiếng Việt", "en" to "English")) {
            val (screen, rows) = openLanguages()
            assertEquals(setOf("Tiếng Việt", "English"), rows.keys)
            tapDrawn(rows.getValue(name))

            // The countdown ends in the splash, which runs as on a start: it signs in again and goes home.
            val restart = await { shadowOf(screen).nextStartedActivity }
            assertEquals(SplashInitActivity::class.java.name, restart.component?.className)
            assertEquals(code, LocaleHelper.getLanguage(screen))
            assertEquals(code, serverLocale(token))
            val splash = Robolectric.buildActivity(SplashInitActivity::class.java, restart).also { screens += it }
                .setup().get()
            val home = await { shadowOf(splash).nextStartedActivity }
            assertEquals(MainActivity::class.java.name, home.component?.className)
        }
    }

    @Test
    fun aScreenTurnedDuringTheCountdownStillRestartsInTheNewLanguage() {
        signInInEnglish()
        online(true)
        val (screen, rows) = openLanguages()
        tapDrawn(rows.getValue("Tiếng Việt"))
        awaitNow { screen.findViewById<View>(R.id.rlRestartTimer).takeIf { it.isShown } }

        // The device turns during the countdown: the screen made anew counts on to the restart and closes.
        val turned = screens.last().recreate().get()
        val restart = await { shadowOf(turned).nextStartedActivity }
        assertEquals(SplashInitActivity::class.java.name, restart.component?.className)
        assertEquals("vi", LocaleHelper.getLanguage(turned))
        assertTrue(turned.isFinishing)
    }

    @Test
    fun offlineTheNetworkDialogShowsAndNothingChanges() {
        val token = signInInEnglish()
        online(false)
        val (screen, rows) = openLanguages()
        tapDrawn(rows.getValue("Tiếng Việt"))

        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(app.getString(R.string.no_internet_connection) in texts(dialog.window!!.decorView))
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals("en", LocaleHelper.getLanguage(screen))
        assertEquals("en", serverLocale(token))
    }
}
