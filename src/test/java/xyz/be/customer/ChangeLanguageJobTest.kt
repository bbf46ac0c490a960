package xyz.be.customer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.be.core.util.LocaleHelper
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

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

    @Test
    fun theChosenLanguageIsTakenAndTheAppRestartsInIt() {
        backend.signIn()
        val screen = Robolectric.buildActivity(ChangeLanguageActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvLanguages)
        val vietnamese = await {
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.textView)?.text?.toString() == "Tiếng Việt" }
        }
        vietnamese.performClick()

        val next = await { shadowOf(screen).nextStartedActivity }
        assertEquals(SplashInitActivity::class.java.name, next.component?.className)
        assertEquals("vi", LocaleHelper.getLanguage(screen))
    }
}
