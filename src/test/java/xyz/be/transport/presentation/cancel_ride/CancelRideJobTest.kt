package xyz.be.transport.presentation.cancel_ride

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.backend.Transport
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.newHome.model.RideData
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.cancel_ride.activity.CancelRideActivity

/** Cancelling a ride with a reason, on the screen the trip screen opens with the ride's data. */
@RunWith(RobolectricTestRunner::class)
class CancelRideJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** Opens the cancel screen for the ride [engagementId], chooses "My plans changed" and taps Cancel ride. */
    private fun cancelWithAReason(engagementId: String): CancelRideActivity {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val ride = RideData(engagementId = engagementId, sessionId = "6$engagementId", vehicleType = 1)
        val intent = Intent(app, CancelRideActivity::class.java).putExtra("ride_data", ride)
        val screen = Robolectric.buildActivity(CancelRideActivity::class.java, intent)
            .also { screens += it }.setup().get()

        TransportJobs.await(compose) {
            compose.onAllNodesWithText("My plans changed").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        TransportJobs.awaitLoaded(compose)
        compose.onNodeWithText("My plans changed").performClick()
        TransportJobs.settle(compose)
        compose.onNodeWithText(screen.getString(R.string.cancel_ride_txt)).performClick()
        TransportJobs.settle(compose)
        return screen
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aReasonIsChosenAndTheRideIsCancelled() {
        compose.mainClock.autoAdvance = false
        backend.signIn()
        Transport.of(backend.server).ride("7001", 1, 1)
        val screen = cancelWithAReason("7001")

        TransportJobs.await(compose) { screen.isFinishing.takeIf { it } }
        assertEquals("cancel_ride_success", shadowOf(screen).resultIntent.action)
        assertEquals("cancelled", Transport.of(backend.server).rideOf("7001").status)
        assertEquals("My plans changed", Transport.of(backend.server).rideOf("7001").cancelReason)
    }

    @Test
    fun aRideAlreadyCancelledIsRefusedWithTheServersMessage() {
        compose.mainClock.autoAdvance = false
        backend.signIn()
        Transport.of(backend.server).ride("7002", 1, 1).status = "cancelled"
        val screen = cancelWithAReason("7002")

        TransportJobs.await(compose) {
            compose.onAllNodesWithText(
                "This trip was already cancelled"
            ).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        assertFalse(screen.isFinishing)
    }
}
