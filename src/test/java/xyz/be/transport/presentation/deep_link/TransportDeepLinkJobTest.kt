package xyz.be.transport.presentation.deep_link

import android.content.Intent
import androidx.activity.ComponentActivity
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
import xyz.be.core.data.models.RideRequest
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.confirm_booking.activity.ConfirmBookingActivity
import xyz.be.transport.presentation.deep_link.activity.TransportDeepLinkActivity

/**
 * The transport deep links (hosts ride, daily_commute and dynamic_booking), each handed to the
 * screen under "deep_link" as the app's deep link activity does.
 */
@RunWith(RobolectricTestRunner::class)
class TransportDeepLinkJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** Opens the link as the app does and answers the screen that the deep link screen opens next. */
    private fun open(link: String): Intent {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        TransportDeepLinkActivity.start(host, link)
        val screen = Robolectric.buildActivity(
            TransportDeepLinkActivity::class.java,
            shadowOf(host).nextStartedActivity
        ).also { screens += it }.setup().get()
        val next = TransportJobs.await { shadowOf(screen).nextStartedActivity }
        assertTrue(screen.isFinishing)
        return next
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aBookingLinkWithBothPointsGoesToConfirmBookingWithTheirAddresses() {
        backend.signIn()
        val next = open(
            "xyz.be.customer://ride/booking?pickup_latlong=21.2187,105.8042" +
                "&dropoff_latlong=21.0285,105.8542&selected_vehicle=2"
        )
        assertEquals(ConfirmBookingActivity::class.java.name, next.component?.className)
        val ride = next.getParcelableExtra<RideRequest>("ride_request")!!
        assertEquals("Noi Bai Terminal 1", ride.getPickUpSearchResult()!!.name)
        assertEquals("21.02850, 105.85420, Ha Noi", ride.getDropOffSearchResult()!!.address)
        assertEquals(listOf("2"), ride.expectedVehicleIds)
    }

    @Test
    fun aDailyCommuteLinkOpensThePlan() {
        val next = open("xyz.be.customer://daily_commute/detail?id=42")
        assertEquals("xyz.be.customer.dialycommute.ui.HomeDailyCommuteActivity", next.component?.className)
        assertEquals(42, next.getIntExtra("id_plan_argument", 0))
    }

    @Test
    fun aDynamicBookingLinkOpensTheServiceGroup() {
        val next = open("xyz.be.customer://dynamic_booking?service_group_id=3")
        assertEquals(3, next.getIntExtra("service_group_id", 0))
        assertEquals("", next.getStringExtra("session_id"))
    }
}
