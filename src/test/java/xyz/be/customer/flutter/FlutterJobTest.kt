package xyz.be.customer.flutter

import android.app.Activity
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.FlutterContainerActivity

/**
 * customer-app: a Flutter route opened in FlutterContainerActivity, and method-channel actions
 * sent from the Dart side (the stand-in engine's messenger) answered by the app's own handlers
 * (FlutterMainChannel -> FlutterActionRegistry).
 */
@RunWith(RobolectricTestRunner::class)
class FlutterJobTest {

    /** Sends [method] as Dart would and returns the app's answer. */
    private fun MethodChannel.call(method: String, arguments: Any?): Any? {
        var answer: Any? = "no answer"
        invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                answer = "error $errorCode"
            }
            override fun notImplemented() { answer = "not implemented" }
        })
        return answer
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aRouteOpensAndItsPrefsActionsAreAnswered() {
        val from = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        FlutterContainerActivity.start("loyalty", from, mapOf("tab" to 1))
        val intent = shadowOf(from).nextStartedActivity
        assertEquals("loyalty", intent.getStringExtra("route_key"))

        val screen = Robolectric.buildActivity(FlutterContainerActivity::class.java, intent)
            .also { screens += it }.setup().get()
        val dart = MethodChannel(
            screen.hostFlutterEngine.dartExecutor.binaryMessenger,
            "xyz.be.flutter.io/channel/loyalty"
        )

        assertEquals(true, dart.call("actionSetPrefs", mapOf("key" to "loyalty_tab", "value" to "rewards")))
        assertEquals("rewards", dart.call("actionGetPrefs", mapOf("key" to "loyalty_tab", "value" to "")))
        assertEquals(null, dart.call("actionGetPrefs", mapOf("key" to " ", "value" to "")))
    }

    /** Navigation actions: a deep link opens DeepLinkActivity; close finishes the container. */
    @Test
    fun theDeepLinkAndCloseActionsAreRun() {
        val from = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        FlutterContainerActivity.start("loyalty", from, mapOf("tab" to 1))
        val screen = Robolectric.buildActivity(
            FlutterContainerActivity::class.java,
            shadowOf(from).nextStartedActivity
        ).also { screens += it }.setup().get()
        val dart = MethodChannel(
            screen.hostFlutterEngine.dartExecutor.binaryMessenger,
            "xyz.be.flutter.io/channel/loyalty"
        )

        dart.call("actionOpenDeepLink", arrayListOf(mapOf("deeplink" to "xyz.be.customer://ride/booking?service_id=2")))
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name, opened.component?.className)
        assertEquals("xyz.be.customer://ride/booking?service_id=2", opened.dataString)

        dart.call("actionCloseScreen", null)
        assertTrue(screen.isFinishing)
    }
}
