package xyz.be.customer.live_activities

import android.app.Application
import xyz.be.transport.TransportJobs
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import xyz.be.core.user.UserManager
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import xyz.be.customer.GCMIntentService
import xyz.be.data.remote.dto.DynamicBookingRequestTripResponse
import xyz.be.data.remote.request.DynamicBookingAttribute
import xyz.be.data.remote.request.DynamicBookingLocation
import xyz.be.repository.BeGeneralRepository
import xyz.be.transport.BackendRule
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs.await

/**
 * The live-activity notification of an ongoing trip (a dynamic booking waiting for its partner),
 * started, updated and ended by the pushes that GCMIntentService receives, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LiveActivitiesJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var service: ServiceController<LiveActivitiesService>

    @Before
    fun setUp() {
        GlobalContext.get().get<UserManager>().updateToken("token-live")
        // The app is on screen.
        Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup()
    }

    /** A moving request, booked as the fare screen books it; its session id. */
    private fun book(): String {
        val result = GlobalContext.get().get<BeGeneralRepository>().createRideRequest(
            21, 31, null, null, 1, null, null, null,
            listOf(DynamicBookingLocation(10.7769, 106.7009, "1 Le Loi", "", ""),
                DynamicBookingLocation(10.8231, 106.6297, "9 Cong Hoa", "", "")),
            listOf(DynamicBookingAttribute("photos", listOf(backend.server.url() + "/uploads/21/1-items.jpg")))
        )
        return ((result as Result.Success).data as DynamicBookingRequestTripResponse).sessionId!!
    }

    /** A push as FCM hands it to the app; the service intent it leads to is run. */
    private fun push(message: JSONObject) {
        Robolectric.buildService(GCMIntentService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("message", message.toString()) }))
        val intent = await { TransportJobs.nextStartedService() }
        assertEquals(LiveActivitiesService::class.java.name, intent.component?.className)
        if (!::service.isInitialized) {
            service = Robolectric.buildService(LiveActivitiesService::class.java, intent).create()
        }
        service.withIntent(intent).startCommand(0, 1)
    }

    /** The texts a notification shows. */
    private fun texts(notification: Notification): List<String> {
        val root = notification.contentView?.apply(app, FrameLayout(app)) ?: return emptyList()
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view is TextView && view.visibility == View.VISIBLE) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }

    private fun shown(): List<List<String>> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.map(::texts)

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aTripsNotificationIsStartedUpdatedAndEndedByPushes() {
        val session = book()

        // The partner arrives: the trip's notification comes up in the foreground.
        push(JSONObject().put("flag", 72).put("session_id", session).put("message", "Your partner has arrived"))
        val first = await { shadowOf(service.get()).lastForegroundNotification }
        assertTrue(texts(first).toString(), "Finding a partner" in texts(first))

        // A live-activity push brings the new status.
        push(JSONObject().put("flag", 500).put("session_id", session).put("engagement_status", 1)
            .put("status_title", "Arriving in 2 min").put("progression", 0.5))
        await { shown().takeIf { list -> list.any { "Arriving in 2 min" in it } } }

        // The trip ends: its last state stays, and the service stops.
        push(JSONObject().put("flag", 500).put("session_id", session).put("trip_completed", true)
            .put("status_title", "Trip completed"))
        await { shown().takeIf { list -> list.any { "Trip completed" in it } } }
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
