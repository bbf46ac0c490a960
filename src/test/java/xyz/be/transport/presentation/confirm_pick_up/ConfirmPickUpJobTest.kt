/*
 * Opens the pick-up confirmation screen as the navigator does, from a bare host activity, and
 * checks what the screen sends on. One test feeds the pick-up's coordinates to the screen's view
 * model, waits for a selected point, taps Confirm and checks the booking intent that follows. The
 * other gives the screen `MapStandIn`'s map, drags it, and checks the geocode request the server
 * received. Both tests wait with `TransportJobs.await` and use no Compose rule. Each opened screen
 * is recorded and closed after the test.
 */
package xyz.be.transport.presentation.confirm_pick_up

import android.view.View
import androidx.activity.ComponentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import com.google.android.gms.maps.model.LatLng
import xyz.be.backend.Transport
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.R
import xyz.be.delivery.MapStandIn
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.confirm_booking.activity.ConfirmBookingActivity
import xyz.be.transport.presentation.confirm_pick_up.activity.ConfirmPickUpActivity
import xyz.be.transport.presentation.confirm_pick_up.viewmodel.ConfirmPickUpViewModel

/**
 * Confirming the pick-up point, opened by the navigator as the search screen opens it. Google's
 * map engine does not run under Robolectric: where the map would report that its camera settled on
 * the pick-up, the test reports that point to the screen's own view model.
 */
@RunWith(RobolectricTestRunner::class)
class ConfirmPickUpJobTest {

    companion object {
        /**
         * One server lives for the whole class, and both tests sign in against it.
         */
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theNearestPointIsConfirmedAndBookingGoesOnFromIt() {
        backend.signIn()
        // The host is a plain activity; its shadow records the intent the navigator starts from
        // it.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        val ride = RideRequest().apply {
            setPickupAddress(SearchResult().apply { name = "Airport"; latitude = 21.2188; longitude = 105.8043 })
            setDropAddress(SearchResult().apply { name = "Hoan Kiem"; latitude = 21.0285; longitude = 105.8542 })
        }
        GlobalContext.get().get<AppNavigator>().toConfirmPickUp(host, ride, "NONE")
        // Building the screen from that recorded intent gives it the same extras the navigator put
        // in.
        val screen = Robolectric.buildActivity(
            ConfirmPickUpActivity::class.java,
            shadowOf(host).nextStartedActivity
        ).also { screens += it }.setup().get()

        // The coordinates passed are the pick-up's own, 21.2188 and 105.8043.
        screen.getViewModel<ConfirmPickUpViewModel>().fetchGeoCode(21.2188, 105.8043, false)
        // The block yields null until the view model holds a selected point.
        TransportJobs.await { screen.getViewModel<ConfirmPickUpViewModel>().getSelectedPoi() }
        // Runs the main-thread work still queued, so the screen has applied the selected point
        // before Confirm is tapped.
        ShadowLooper.idleMainLooper()
        TransportJobs.tapDrawn(screen.findViewById<View>(R.id.btnConfirm))

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ConfirmBookingActivity::class.java.name, next.component?.className)
        val booked = next.getParcelableExtra<RideRequest>("ride_request")!!
        // The pick-up was built named "Airport" with no place id, so this id must come from the
        // point the screen selected.
        assertEquals("noi-bai-t1", booked.getPickUpSearchResult()!!.placeId)
        // The drop-off passes through to the booking screen unchanged.
        assertEquals("Hoan Kiem", booked.getDropOffSearchResult()!!.name)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aDragOfTheMapIsGeocodedAsTheUsersDrag() {
        backend.signIn()
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        val ride = RideRequest().apply {
            setPickupAddress(SearchResult().apply { name = "Airport"; latitude = 21.2188; longitude = 105.8043 })
        }
        GlobalContext.get().get<AppNavigator>().toConfirmPickUp(host, ride, "NONE")
        val screen = Robolectric.buildActivity(
            ConfirmPickUpActivity::class.java,
            shadowOf(host).nextStartedActivity
        ).also { screens += it }.setup().get()
        val map = MapStandIn()
        // The screen receives the map through the same callback a real map would call when ready.
        screen.onMapReady(map.map)

        map.dragTo(LatLng(21.03, 105.85))

        // Earlier geocodes may already be recorded, so the test polls until the latest one carries
        // the dragged latitude, as the string "21.03".
        val asked = TransportJobs.await {
            Transport.of(backend.server).lastGeocode().takeIf { it["latitude"] == "21.03" }
        }
        // The server must receive the drag marked as the user's, as the string "true".
        assertEquals("true", asked["is_user_drag"])
    }
}
