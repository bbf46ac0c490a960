/*
 * Opens the map-picking screen for a pick-up point and checks two paths into its geocoding. In the
 * first, a direct call on its view model is followed through to the confirmed result. In the
 * second, a drag reported through the map object the screen is given is checked on the request the
 * backend received. Both cases sign in to the single backend the class rule shares. Each builds
 * the screen from the intent the host started.
 */
package xyz.be.transport.presentation.select_on_map

import android.app.Activity
import android.view.View
import androidx.activity.ComponentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import com.google.android.gms.maps.model.LatLng
import xyz.be.backend.Transport
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.R
import xyz.be.delivery.MapStandIn
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.ultis.SearchInputFocusMode
import xyz.be.transport.presentation.ultis.SearchScreenSource
import xyz.be.transport.presentation.select_on_map.activity.SelectOnMapActivity
import xyz.be.transport.presentation.select_on_map.viewmodel.SelectOnMapViewModel

/**
 * Picking a point on the map, on the screen the search screen opens for a result. Google's map
 * engine does not run under Robolectric, so where the map would report that its camera settled,
 * the test reports the point to the screen's own view model in the same call.
 */
@RunWith(RobolectricTestRunner::class)
class SelectOnMapJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun thePointUnderThePinIsGeocodedAndConfirmed() {
        backend.signIn()
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        // The screen is started for a result, with request code 100, so its intent is read back
        // from nextStartedActivityForResult below.
        SelectOnMapActivity.start(
            host,
            100,
            21.2188,
            105.8043,
            SearchInputFocusMode.PICK_UP,
            0,
            0,
            SearchScreenSource.PICK_UP_DROP_OFF_SCREEN
        )
        val screen = Robolectric.buildActivity(
            SelectOnMapActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent
        ).also { screens += it }.setup().get()

        // Asks for the point the screen was opened at. The answer is awaited through selectedItem,
        // which is polled until it is set.
        screen.getViewModel<SelectOnMapViewModel>().fetchGeoCode(21.2188, 105.8043, true)
        TransportJobs.await { screen.getViewModel<SelectOnMapViewModel>().selectedItem }
        // Runs the main looper's pending tasks so the screen has handled the selection before the
        // confirm tap.
        ShadowLooper.idleMainLooper()
        TransportJobs.tapDrawn(screen.findViewById<View>(R.id.btnConfirm))

        // The result carries the geocoded place, not the pin. The point 21.2188, 105.8043 is asked
        // for, and 21.2187, 105.8042 comes back with the place id noi-bai-t1.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("select_on_map_result") as SearchResult
        // Compared as one list, so a mismatch shows all four fields together.
        assertEquals(
            listOf("Noi Bai Terminal 1", 21.2187, 105.8042, "noi-bai-t1"),
            listOf(picked.name, picked.latitude, picked.longitude, picked.placeId)
        )
    }

    @Test
    fun aDragOfTheMapIsGeocodedAsTheUsersDrag() {
        backend.signIn()
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        SelectOnMapActivity.start(
            host, 100, 21.2188, 105.8043, SearchInputFocusMode.PICK_UP, 0, 0, SearchScreenSource.PICK_UP_DROP_OFF_SCREEN
        )
        val screen = Robolectric.buildActivity(
            SelectOnMapActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent
        ).also { screens += it }.setup().get()
        val map = MapStandIn()
        // The screen receives the map object through onMapReady, so the drag below reaches the
        // screen.
        screen.onMapReady(map.map)

        map.dragTo(LatLng(21.03, 105.85))

        // The screen opened at 21.2188, so waiting for latitude 21.03 passes over any geocode of
        // the starting point and finds the one the drag caused.
        val asked = TransportJobs.await {
            Transport.of(backend.server).lastGeocode().takeIf { it["latitude"] == "21.03" }
        }
        // A geocode caused by the drag is sent with is_user_drag set to true.
        assertEquals("true", asked["is_user_drag"])
    }
}
