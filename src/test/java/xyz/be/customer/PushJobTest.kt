/*
 * Both tests get a push by building the push service with Robolectric and calling
 * onMessageReceived on it directly. The payload is passed as one data entry, "message", that holds
 * JSON text. They then read the posted notification from Robolectric's NotificationManager shadow
 * and follow the Intent inside its content PendingIntent. The first test stops at the splash
 * target. The second replays that tap through the splash and then the main screen, building each
 * started intent in turn, until the chat screen is started with the engagement id.
 */
package xyz.be.customer

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.repository.BeUserRepository
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: a push handled by the push service (the manifest's MESSAGING_EVENT service) into
 * its notification, whose tap opens the app through the splash while the app is in the background.
 */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aScheduledRideConfirmationBecomesANotificationThatOpensTheApp() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // create() runs the service's onCreate, so it is set up before the message is handed to
        // it.
        val service = Robolectric.buildService(GCMIntentService::class.java).create().get()
        val push = JSONObject()
            .put("flag", 307) // PushFlags.SCHEDULED_DRIVER_CONFIRMED
            .put("title", "Be")
            .put("message", "Your driver confirmed the scheduled ride")
            .put("engagement_id", "7001")
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm.googleapis.com").addData("message", push.toString()).build()
        )

        // The notification is looked up by id 1 with no tag. If it were posted under another id or
        // a tag, this gives null and the next line fails.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        assertEquals(
            "Your driver confirmed the scheduled ride",
            shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        )
        // savedIntent is the Intent the PendingIntent wraps, so the tap's target is checked
        // without sending it.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(SplashInitActivity::class.java.name, tap.component?.className)
    }

    @Test
    fun aChatPushTappedWithTheAppClosedOpensTheChat() {
        // A signed-in session plus a stored user makes the splash route to the main screen rather
        // than to login.
        backend.signIn(session = false)
        GlobalContext.get().get<BeUserRepository>().registerUser("Lan", "lan@example.com", "", "1")
        val app = ApplicationProvider.getApplicationContext<Context>()
        val service = Robolectric.buildService(GCMIntentService::class.java).create().get()
        // Here "message" is a nested JSON object and engagement_id is a number, while the first
        // test sends text and a string id.
        val push = JSONObject()
            .put("flag", 53) // PushFlags.CHAT_MESSAGE
            .put("title", "Tran Van An")
            .put("message", JSONObject().put("chat_message", "I am at the gate"))
            .put("engagement_id", 7001)
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm.googleapis.com").addData("message", push.toString()).build()
        )

        // single() fails if no notification, or more than one, was posted.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(shown.contentIntent).savedIntent
        // The splash is built from the tap's own intent, so it sees the extras the notification
        // carried.
        val splash = Robolectric.buildActivity(SplashInitActivity::class.java, tap).also { screens += it }.setup().get()
        val home = await { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, home.component?.className)
        // The main screen gets the intent the splash started, so the push's extras must reach it
        // through the splash.
        val main = Robolectric.buildActivity(MainActivity::class.java, home).also { screens += it }.setup().get()
        val chat = await { shadowOf(main).nextStartedActivity }
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        // The id sent as the number 7001 must arrive at the chat as the string extra "7001".
        assertEquals("7001", chat.getStringExtra("engagement_id"))
    }
}
