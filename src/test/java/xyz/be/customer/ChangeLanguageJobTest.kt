package xyz.be.customer

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import xyz.be.core.util.LocaleHelper
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.layOut

/**
 * customer-app: change language on its screen (ChangeLanguageActivity) against the backend
 * stand-in: the signed-in user taps a language of the list, the backend takes it and, after the
 * screen's countdown, the app restarts through the splash in that language.
 */
@RunWith(RobolectricTestRunner::class)
class ChangeLanguageJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theChosenLanguageIsTakenAndTheAppRestartsInIt() {
        backend.signIn()
        // The device is online (the screen asks ConnectivityManager before it sends the choice).
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(
            ConnectivityManager::class.java
        )
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        val screen = Robolectric.buildActivity(ChangeLanguageActivity::class.java).also { screens += it }.setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvLanguages)
        // The language not in use now.
        val (code, name) = if (LocaleHelper.getLanguage(screen) == "vi") "en" to "English" else "vi" to "Tiếng Việt"
        val other = await {
            layOut(screen.window.decorView)
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.textView)?.text?.toString() == name }
        }
        other.performClick()

        val next = await { shadowOf(screen).nextStartedActivity }
        assertEquals(SplashInitActivity::class.java.name, next.component?.className)
        assertEquals(code, LocaleHelper.getLanguage(screen))
    }
}
