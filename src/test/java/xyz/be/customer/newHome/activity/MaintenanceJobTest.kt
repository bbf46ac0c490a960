package xyz.be.customer.newHome.activity

import android.view.View
import android.widget.TextView
import java.util.concurrent.TimeUnit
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
import org.robolectric.shadows.ShadowLooper
import xyz.be.customer.R
import xyz.be.customer.SplashInitActivity
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.texts

/**
 * customer-home: the maintenance screen (BeAppNavigator.toHelpScreen) retrying its health check
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MaintenanceJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun retryWithTheBackendUpOpensTheSplash() {
        val maintenance = Robolectric.buildActivity(MaintenanceActivity::class.java)
            .also { screens += it }.setup().get()
        // The screen tells why the app waits.
        val message = maintenance.findViewById<TextView>(R.id.tvMaintenanceDes).text.toString()
        assertEquals(maintenance.getString(R.string.maintenance_message), message)
        assertTrue(texts(maintenance.findViewById(R.id.btnRetry)).contains(maintenance.getString(R.string.retry)))
        // Robolectric's clock starts at 0.1 s; the button's debounce (900 ms since the last click,
        // first at 0) ignores clicks before the clock passes 0.9 s, as a device up for a while never does.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        maintenance.findViewById<View>(R.id.btnRetry).performClick()

        val next = await { shadowOf(maintenance).nextStartedActivity }
        assertEquals(SplashInitActivity::class.java.name, next.component?.className)
        assertTrue(maintenance.isFinishing)
    }
}
