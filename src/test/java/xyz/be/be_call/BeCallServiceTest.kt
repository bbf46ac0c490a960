/*
 * Drives the call SDK's service through push messages and dispatched requests under Robolectric. A
 * host delegate is attached to a host activity that is created but never started. Service starts
 * pass through TransportJobs; each test takes the next start intent from there and delivers it to
 * a service it builds itself. Backend posts are read back in order from the rule's tele recorder.
 * The cases: an incoming call that rings, notifies and is ended by a second push; one left
 * unanswered for thirty seconds; and outgoing and call-center requests that open the host's main
 * activity.
 */
package xyz.be.be_call

import android.app.ActivityManager
import xyz.be.transport.TransportJobs
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import xyz.be.backend.Tele
import xyz.be.transport.BackendRule

@RunWith(RobolectricTestRunner::class)
class BeCallServiceTest {

    /** The host app's side: a signed-in rider with a token, in the customer app. */
    private class HostDelegate(override val context: Context) : BeCallDelegate {
        override val environment = BeCallEnvironment(
            "dev", "client-1", BeCallAppType.CUSTOMER, "en",
            BeCallNotificationConfig("calls", "Calls", android.R.drawable.sym_call_incoming)
        )
        override val mainActivityClass: Class<*> = ComponentActivity::class.java
        /**
         * Completes at once on the calling thread with a fixed rider and token, so the SDK never
         * waits for sign-in.
         */
        override fun fetchUserInfo(completion: (BeCallParticipant, String) -> Unit) =
            completion(BeCallParticipant("u1", false, "Rider", "", "0900000001"), "token-1")
        override fun showConfirmDialog(
            title: String,
            message: String,
            positiveButtonTitle: String,
            positiveButtonCallback: () -> Unit,
            negativeButtonTitle: String,
            negativeButtonCallback: () -> Unit
        ) = false
        override fun trackEvent(eventName: String, eventParameters: Map<String, Any?>) {}
        override fun showMessage(message: String) {}
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    @get:Rule
    val backend = BackendRule()
    private lateinit var tele: Tele

    @Before
    fun setUp() {
        tele = backend.server.tele()
        // The host app in the background: its lifecycle is created, not started.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.create().get()
        // Each test attaches to the shared BeCall instance anew; the host activity's controller is
        // kept in screens so it is closed afterwards.
        BeCall.getInstance().attach(HostDelegate(app), host.lifecycle)
    }

    private fun incomingPush(): ServiceController<BeCallService> {
        // handleMessage returns true when it took the push. The service start it triggers is read
        // from TransportJobs, not from the shadow application.
        val handled = BeCall.getInstance().handleMessage(JSONObject(mapOf(
            "flag" to 414, "id" to "d7", "name" to "Driver An", "room_id" to "room-1",
            "app_session_id" to "s-1", "service_type" to "bike", "phone" to "0900000002"
        )))
        assertTrue(handled)
        val start = TransportJobs.nextStartedService()!!
        assertEquals(BeCallService::class.java.name, start.component!!.className)
        // The service is created and then handed the start intent with flags 0 and start id 1.
        return Robolectric.buildService(BeCallService::class.java, start).create().startCommand(0, 1)
    }

    /** What the system's list of running services would say about these services. */
    private fun running(vararg services: Class<*>) {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Replaces the shadowed running-services list, so a query to the ActivityManager finds
        // exactly the services given here.
        shadowOf(am).setServices(services.map { c ->
            ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, c) }
        })
    }

    /**
     * A getter, so each use fetches the shadowed NotificationManager again.
     */
    private val notifications get() = shadowOf(
        app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    )

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun callPushRingsAndNotifiesAndEndPushEndsIt() {
        val service = incomingPush()

        // Ringing starts a second service, and the incoming-call notification is posted under id
        // 123 with the caller's name as its title.
        assertEquals(BeCallRingtoneService::class.java.name, TransportJobs.nextStartedService()!!.component!!.className)
        val incoming = notifications.getNotification(123)
        assertEquals("Driver An", incoming.extras.getString(Notification.EXTRA_TITLE))
        val received = tele.next()
        assertEquals("received_call", received.endpoint)
        assertEquals("room-1", received.roomId)

        running(BeCallService::class.java, BeCallRingtoneService::class.java)
        // Both services are reported running before the second push, which carries flag 415 and
        // the same caller id d7.
        assertTrue(BeCall.getInstance().handleMessage(JSONObject(mapOf("flag" to 415, "id" to "d7"))))
        val end = TransportJobs.nextStartedService()!!
        assertEquals("xyz.be.driver.ui.freecall.FreeCallService_SAFE_END_CALL", end.action)
        // The end intent goes to the same service instance as start id 2.
        service.withIntent(end).startCommand(0, 2)

        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertNotNull("missed-call notice", notifications.getNotification(129))
        service.destroy()
        // Destroying the call service stops the ringtone service, and session s-1 is no longer in
        // the dispatcher.
        assertEquals(BeCallRingtoneService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(null, BeCall.getInstance().dispatcher.findSession("s-1"))
    }

    @Test
    fun unansweredCallEndsAfterThirtySecondsWithTheEndCallPost() {
        val service = incomingPush()
        assertEquals("received_call", tele.next().endpoint)

        // Advancing the main looper thirty seconds runs the pending timeout, which posts end_call
        // with the push's room and session ids.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)

        val ended = tele.next()
        assertNotNull("end_call reached the backend", ended)
        assertEquals("end_call", ended.endpoint)
        assertEquals("room-1", ended.roomId)
        assertEquals("s-1", ended.sessionId)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertNotNull("missed-call notice", notifications.getNotification(129))
    }

    @Test
    fun outgoingAndCallCenterRequestsOpenTheCallScreenWithTheirSession() {
        val driver = BeCallParticipant("d7", true, "Driver An", "", "0900000002")
        val requests = listOf(
            OutgoingCallRequest("eng-1", driver, BeCallSessionMetadata(serviceType = "bike")) to "call_trip",
            CallCenterRequest("eng-2", BeCallSessionMetadata(serviceType = "support")) to "call_center",
        )
        // Both request kinds start the service with the same outgoing-call action; only the
        // session's module, call_trip or call_center, tells them apart.
        for ((request, module) in requests) {
            BeCall.getInstance().dispatch(request)
            val start = TransportJobs.nextStartedService()!!
            assertEquals("xyz.be.driver.ui.freecall.FreeCallService_OUTGOING_CALL", start.action)
            Robolectric.buildService(BeCallService::class.java, start).create().startCommand(0, 1)

            val screen: Intent = shadowOf(app).nextStartedActivity
            assertEquals(ComponentActivity::class.java.name, screen.component!!.className)
            // The started screen is the delegate's main activity class, and its session_id extra
            // names the session the dispatcher holds.
            val session = BeCall.getInstance().dispatcher.findSession(screen.getStringExtra("session_id")!!)
            assertNotNull(session)
            assertEquals(module, session!!.module)
            assertEquals(request.peer, session.peer)
            assertEquals(request.engagementId, session.engagementId)
            assertFalse(session.isIncoming)
        }
    }
}
