package xyz.be.delivery.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.robolectric.android.controller.ActivityController
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.be.backend.Delivery
import xyz.be.customer.GCMIntentService
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.DeliveryJobs
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * A delivery order's status push, as the app's messaging service receives it: the open delivery
 * screens get it as a local broadcast, and the notification it posts opens the order
 * (HandleNotificationActivity, then the delivery screen with that active order, which opens it)
 * against the backend stand-in; a chat message of an order marks the chat button of its screen.
 */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private val orders get() = Delivery.of(backend.server)

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule val compose = createEmptyComposeRule()

    @Before fun signIn() = DeliveryJobs.signIn()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aDriverAcceptedPushReachesTheScreensAndItsNotificationOpensTheOrder() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        val received = mutableListOf<String>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                received.add(intent.getStringExtra("data")!!)
            }
        }, IntentFilter("intent-message"))
        val payload = JSONObject()
            .put("flag", 54).put("product_type", 7).put("order_id", order).put("delivery_id", order * 10 + 2)
            .put("engagement_status", 1).put("title", "beDelivery").put("message", "Your driver is on the way")

        val service = Robolectric.buildService(GCMIntentService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("message", payload.toString()) }))

        assertEquals(order, JSONObject(await { received.firstOrNull() }).getInt("order_id"))
        val manager = context.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.single()
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HandleNotificationActivity::class.java.name, tap.component!!.className)

        // The user is in the app and taps the notification.
        Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup()
        val handler = Robolectric.buildActivity(HandleNotificationActivity::class.java, tap)
            .also { screens += it }.setup().get()
        val next = await { shadowOf(handler).nextStartedActivity }
        assertEquals(DeliveryActivity::class.java.name, next.component!!.className)
        assertEquals(order, next.getIntExtra("active_order_id", -1))
        assertTrue(await { handler.isFinishing.takeIf { it } })

        // The delivery screen it starts opens the order from its home's first load.
        val delivery = Robolectric.buildActivity(DeliveryActivity::class.java, next)
            .also { screens += it }.setup().get()
        val opened = await { shadowOf(delivery).nextStartedActivity }
        assertEquals(PlaceOrderActivity::class.java.name, opened.component!!.className)
        assertEquals(order, opened.getIntExtra("orderId", -1))
    }

    @Test
    fun aChatMessageOfTheOrderMarksItsChatButton() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        Robolectric.buildActivity(PlaceOrderActivity::class.java, PlaceOrderActivity.newIntent(context, order))
            .also { screens += it }.setup()
        await { runCatching { compose.onNodeWithText("Driver $order", substring = true).assertExists() }.getOrNull() }
        compose.onNodeWithText("1").assertDoesNotExist()

        val payload = JSONObject()
            .put("flag", 53).put("order_id", order).put("engagement_id", order * 10 + 1).put("title", "Driver $order")
            .put("message", JSONObject().put("chat_message", "I am at the gate"))
        val service = Robolectric.buildService(GCMIntentService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("message", payload.toString()) }))

        // The chat button's count.
        await { runCatching { compose.onNodeWithText("1").assertExists() }.getOrNull() }
    }
}
