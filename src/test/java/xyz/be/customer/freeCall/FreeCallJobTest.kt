package xyz.be.customer.freeCall

import android.app.Activity
import xyz.be.transport.TransportJobs
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.be_call.BeCallService
import xyz.be.customer.FlutterContainerActivity
import xyz.be.transport.BackendRule

/**
 * customer-app: the free call screen: a free call to the driver asked for from a Flutter screen
 * (actionMakeFreeCall) goes through the call module (BeCall, as CustomerAppStart attaches it) to its
 * service, which opens the app's call screen, FreeCallActivity, with the call's session.
 */
@RunWith(RobolectricTestRunner::class)
class FreeCallJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aFreeCallOpensTheCallScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val from = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        FlutterContainerActivity.start("history_details", from, mapOf("engagement_id" to "7001"))
        val screen = Robolectric.buildActivity(
            FlutterContainerActivity::class.java,
            shadowOf(from).nextStartedActivity
        ).also { screens += it }.setup().get()
        val dart = MethodChannel(
            screen.hostFlutterEngine.dartExecutor.binaryMessenger,
            "xyz.be.flutter.io/channel/loyalty"
        )
        dart.invokeMethod("actionMakeFreeCall", mapOf("engagement_id" to "7001", "service_type" to "bike",
            "driver_id" to "501", "driver_name" to "Tran Van An", "driver_phone" to "+84901000501"))

        val start = TransportJobs.nextStartedService()!!
        assertEquals(BeCallService::class.java.name, start.component?.className)
        Robolectric.buildService(BeCallService::class.java, start).create().startCommand(0, 1)

        val open = shadowOf(app).nextStartedActivity
        assertEquals(FreeCallActivity::class.java.name, open.component?.className)
        val call = Robolectric.buildActivity(FreeCallActivity::class.java, open).also { screens += it }.setup().get()
        assertEquals(open.getStringExtra("session_id"), call.intent.getStringExtra("session_id"))
        assertFalse(call.isFinishing)

        // The call centre, asked for from the same screen, goes through the same call service.
        dart.invokeMethod(
            "actionShowCallCenter",
            mapOf("engagement_id" to "7001", "service_type" to "bike", "screen_name" to "history_details")
        )
        assertEquals(BeCallService::class.java.name, TransportJobs.nextStartedService()!!.component?.className)
    }
}
