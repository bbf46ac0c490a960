/*
 * Drives the cancel-ride screen under Robolectric against one backend shared by the whole class,
 * and checks what the server holds afterwards. Each test signs in, puts a ride on the server under
 * its own engagement id, then `choose` opens `CancelRideActivity` with that ride's data and taps a
 * reason once it is drawn. The test then acts on the screen and polls with `TransportJobs.await`
 * until the screen finishes, the server's record changes or a message appears. Every opened screen
 * is recorded in `screens` and closed after the test.
 */
package xyz.be.transport.presentation.cancel_ride

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import xyz.be.backend.Transport
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.store.RemoteConfigStore
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.cancel_ride.activity.CancelRideActivity

/** Cancelling a ride with a reason, on the screen the trip screen opens with the ride's data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class CancelRideJobTest {

    companion object {
        /**
         * As a class rule, one server serves all three tests, so each test uses its own engagement
         * id (7001, 7002, 7003) to keep the ride records apart.
         */
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /**
     * An empty compose rule launches no activity; it reaches the Compose content of whichever
     * activity `choose` sets up.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Opens the cancel screen for the ride [engagementId] and taps [reason] where it is drawn. */
    private fun choose(engagementId: String, reason: String): CancelRideActivity {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        // The session id is the engagement id with a 6 in front, so "7001" gives "67001".
        val ride = RideData(engagementId = engagementId, sessionId = "6$engagementId", vehicleType = 1)
        val intent = Intent(app, CancelRideActivity::class.java).putExtra("ride_data", ride)
        // The controller joins `screens` before `setup()`, so it is still closed in `close()` if
        // setup throws.
        val screen = Robolectric.buildActivity(CancelRideActivity::class.java, intent)
            .also { screens += it }.setup().get()

        // The block yields null until at least one node carrying the reason text exists.
        TransportJobs.await(compose) {
            compose.onAllNodesWithText(reason).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        TransportJobs.awaitLoaded(compose)
        TransportJobs.tapDrawn(compose, compose.onNodeWithText(reason))
        return screen
    }

    private fun cancelButton(screen: CancelRideActivity) =
        compose.onNodeWithText(screen.getString(R.string.cancel_ride_txt))

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aReasonIsChosenAndTheRideIsCancelled() {
        // With auto-advance off, the Compose main clock moves only when the test moves it, not on
        // every wait.
        compose.mainClock.autoAdvance = false
        backend.signIn()
        Transport.of(backend.server).ride("7001", 1, 1)
        val screen = choose("7001", "Other reason")
        // `onNode` requires exactly one match, so the screen must show a single editable text
        // field.
        val field = compose.onNode(hasSetTextAction())
        TransportJobs.tapDrawn(compose, field)
        field.performTextInput("I")
        TransportJobs.settle(compose)
        // A single character in the field is not enough to enable the Cancel button.
        cancelButton(screen).assertIsNotEnabled()
        field.performTextInput(" found another ride")
        TransportJobs.tapDrawn(compose, cancelButton(screen))

        // The block yields null until the activity is finishing.
        TransportJobs.await(compose) { screen.isFinishing.takeIf { it } }
        assertEquals("cancel_ride_success", shadowOf(screen).resultIntent.action)
        val ride = Transport.of(backend.server).rideOf("7001")
        assertEquals("cancelled", ride.status)
        assertEquals("Other reason", ride.cancelReason)
        assertEquals("I found another ride", ride.cancelText)
    }

    @Test
    fun theBannerOfAReasonAsksForANewDriver() {
        compose.mainClock.autoAdvance = false
        backend.signIn()
        // The remote config switch of the find-new-driver banner, once the app's start has applied its defaults.
        val store = GlobalContext.get().get<RemoteConfigStore>()
        // Waiting for this switch to read true lets the app's defaults land first, so they do not
        // overwrite the value set on the next line.
        TransportJobs.await(compose) { store.isEnableRecommendRoute().takeIf { it } }
        store.setShowFindNewDriver(true)
        Transport.of(backend.server).ride("7003", 1, 1)
        val screen = choose("7003", "My plans changed")
        TransportJobs.tapDrawn(compose, compose.onNodeWithText(screen.getString(R.string.find_now)))

        val ride = Transport.of(backend.server).rideOf("7003")
        // The lambda reads `redispatched` from this record on every poll, so the wait ends when
        // the server marks it.
        TransportJobs.await(compose) { ride.redispatched.takeIf { it } }
        assertEquals("My plans changed", ride.cancelReason)
    }

    @Test
    fun aRideAlreadyCancelledIsRefusedWithTheServersMessage() {
        compose.mainClock.autoAdvance = false
        backend.signIn()
        // The ride is already cancelled on the server before the screen opens, so the cancel
        // request is refused.
        Transport.of(backend.server).ride("7002", 1, 1).status = "cancelled"
        val screen = choose("7002", "My plans changed")
        TransportJobs.tapDrawn(compose, cancelButton(screen))

        TransportJobs.await(compose) {
            compose.onAllNodesWithText(
                "This trip was already cancelled"
            ).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        // On a refusal the screen stays open, showing the server's message.
        assertFalse(screen.isFinishing)
    }
}
