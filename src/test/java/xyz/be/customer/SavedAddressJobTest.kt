package xyz.be.customer

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.v3.widgets.beTextField
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: the profile's home address (AddPlaceActivity, opened as the edit-profile screen
 * opens it): a place found by the address search is saved at the backend as the user's Home, kept
 * as the app's Home place and handed back to the profile.
 */
@RunWith(RobolectricTestRunner::class)
class SavedAddressJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private fun kept(name: String): SearchResult =
        GsonUtils.getGson().fromJson(
            Prefs.create(MyApplication.instance).getString(name, ""),
            SearchResult::class.java
        )

    /** The clickable view of [screen] that shows [text] (a row of the results, laid out as on a phone). */
    private fun shownAt(screen: Activity, text: String): View? {
        val root = screen.window.decorView
        TransportJobs.layOut(root)
        val found = ArrayList<View>()
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        var view: View? = found.firstOrNull() ?: return null
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    /** AddPlaceActivity opened as the edit-profile screen opens it for the home address. */
    private fun homeAddressScreen(): AddPlaceActivity {
        val open = Intent(ApplicationProvider.getApplicationContext(), AddPlaceActivity::class.java)
            .putExtra("request_code", 2)
            .putExtra("address", "")
        val screen = Robolectric.buildActivity(AddPlaceActivity::class.java, open).also { screens += it }.setup().get()
        // Rows drop clicks for 900 ms of the clock (which starts near 0 here).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return screen
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun aSearchedPlaceIsSavedAsHome() {
        backend.signIn()
        val screen = homeAddressScreen()
        val field = await { screen.findViewById<EditText>(R.id.edtLocation) }
        // The search field and the confirm form are drawn below the screen's title bar.
        val bar = screen.findViewById<View>(R.id.topActionBar)
        fun belowBar(view: View) = TransportJobs.drawnRect(view).top >= TransportJobs.drawnRect(bar).bottom
        assertTrue(belowBar(field))
        TransportJobs.tapDrawn(field)
        field.setText("tan son domestic")
        await { Thread.sleep(50); shownAt(screen, "Tan Son Nhat Domestic Terminal") }.performClick()

        val confirm = await { screen.findViewById<View>(R.id.bConfirm)?.takeIf { it.isEnabled } }
        assertTrue(belowBar(confirm))
        TransportJobs.tapDrawn(confirm)
        await { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = GsonUtils.getGson().fromJson(
            shadowOf(screen).resultIntent.getStringExtra("PLACE"),
            SearchResult::class.java
        )
        assertEquals(picked.address, kept("Home").address)
        assertEquals(10.8141, kept("Home").latitude, 1e-6)
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun aFoundPlaceIsPickedFromTheListedResults() {
        backend.signIn()
        val screen = homeAddressScreen()
        val field = await { screen.findViewById<EditText>(R.id.edtLocation) }
        TransportJobs.tapDrawn(field)
        field.setText("tan son domestic")
        val row = await { Thread.sleep(50); shownAt(screen, "Tan Son Nhat Domestic Terminal") }
        // Once the results are listed, no loading overlay is left over them.
        assertEquals(emptyList<Dialog>(), ShadowDialog.getShownDialogs().filter { it.isShowing })
        TransportJobs.tapDrawn(row)
        val address = await {
            TransportJobs.all(screen.window.decorView).firstOrNull { it is beTextField && it.id == R.id.tvAddress }
        } as beTextField
        assertEquals("Truong Son, Tan Binh, Ho Chi Minh City", address.text)
    }
}
