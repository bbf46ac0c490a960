package xyz.be.delivery.ui.selectonmap

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.core.context.GlobalContext
import org.robolectric.android.controller.ActivityController
import xyz.be.core.data.repository.UserRepository
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.be.customer.R
import xyz.be.delivery.DeliveryJobs
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await
import xyz.be.delivery.MapStandIn
import xyz.be.delivery.ui.selectonmap.activity.SelectOnMapActivity
import xyz.be.transport.BackendRule

/**
 * Choosing a drop-off on the map (SelectOnMapActivity, as the location search opens it) against the
 * backend stand-in's geocoder; the map renderer of Play services is stood in (MapStandIn).
 */
@RunWith(RobolectricTestRunner::class)
class SelectOnMapJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @Before fun signIn() = DeliveryJobs.signIn()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theAirportUnderThePinIsChosen() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).also { screens += it }.setup().get()
        val search = Fragment().also { host.supportFragmentManager.beginTransaction().add(it, "search").commitNow() }
        SelectOnMapActivity.start(
            search,
            7,
            21.03,
            105.85,
            SearchInputFocusMode.DROP_OFF,
            SearchScreenSource.PICK_UP_DROP_OFF,
            0,
            0,
            0
        )
        val opened = shadowOf(host).nextStartedActivityForResult

        val screen = Robolectric.buildActivity(SelectOnMapActivity::class.java, opened.intent)
            .also { screens += it }.setup().get()
        val map = MapStandIn()
        screen.onMapReady(map.map)
        map.dragTo(LatLng(21.2187, 105.8042))

        // The place under the pin is listed, then confirmed: the caller reads it under the result's session.
        val places = screen.findViewById<RecyclerView>(R.id.rcvPoi)
        await {
            places.findViewHolderForAdapterPosition(0)?.itemView
                ?.let { row ->
                    ArrayList<View>().also {
                        row.findViewsWithText(it, "Noi Bai Terminal 1", View.FIND_VIEWS_WITH_TEXT)
                    }
                }
                ?.firstOrNull()
        }
        TransportJobs.tapDrawn(screen.findViewById<View>(R.id.btnConfirm))
        await { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val session = shadowOf(screen).resultIntent.getStringExtra("select_on_map_result")!!
        val chosen = runBlocking(Dispatchers.IO) { GlobalContext.get().get<UserRepository>().removeSession(session) }
        assertEquals("Noi Bai Terminal 1", chosen.single().displayName)
    }
}
