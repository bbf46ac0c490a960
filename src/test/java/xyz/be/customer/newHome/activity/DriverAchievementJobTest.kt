/*
 * Checks that the driver achievement screen, opened through its start helper with a driver id,
 * service and engagement id, shows the driver's name and figures from the backend the class rule
 * runs, and that a rotation with that server stopped shows the same rows once. Each test opens a
 * plain host activity, takes the intent that start() fires on it and builds the screen from that
 * intent. Every controller goes into screens and is closed after each test. Both tests share one
 * backend, and the second restarts it on the same port.
 */
package xyz.be.customer.newHome.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import java.net.URI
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
import xyz.be.backend.Backend
import xyz.be.customer.R
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.texts

/**
 * customer-home: a driver's achievements screen (DriverAchievementActivity.start, as delivery's
 * callbacks open it) shows the driver's name and figures from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DriverAchievementJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theScreenShowsTheDriversAchievements() {
        backend.signIn(session = false)

        val from = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        DriverAchievementActivity.start(from, 502L, ServiceEnum.TRANS, "7001")
        // start() only records the intent on the host, so building from it tests exactly what
        // start() puts in it.
        val intent: Intent = shadowOf(from).nextStartedActivity
        val screen = Robolectric.buildActivity(DriverAchievementActivity::class.java, intent)
            .also { screens += it }.setup().get()

        // The figures arrive asynchronously, so this polls until the name is drawn and returns the
        // visible texts at that moment.
        val shown = await { texts(screen.window.decorView).takeIf { "Le Thi Binh" in it } }
        assertTrue(shown.toString(), "830" in shown && "4.8" in shown)
        assertEquals(false, screen.isFinishing)
    }

    /** Rotated while the network is down, the screen shows the driver's rows once, as before. */
    @Test
    fun aRotatedScreenShowsTheDriversRowsOnce() {
        backend.signIn(session = false)
        val from = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        DriverAchievementActivity.start(from, 502L, ServiceEnum.TRANS, "7001")
        val controller = Robolectric.buildActivity(DriverAchievementActivity::class.java, shadowOf(from).nextStartedActivity)
            .also { screens += it }.setup()
        await { texts(controller.get().window.decorView).takeIf { "Le Thi Binh" in it } }
        // The row count is taken while the server is up, to compare after the rotation.
        val rows = controller.get().findViewById<RecyclerView>(R.id.rcv).adapter!!.itemCount

        // The port is kept so the finally block can bring the server back at the same address for
        // the tests that follow.
        val port = URI(backend.server.url()).port
        backend.server.stop()
        try {
            // With the server stopped, the rows shown after this recreate cannot come from a new
            // server reply.
            controller.recreate()
            val shown = await { texts(controller.get().window.decorView).takeIf { "Le Thi Binh" in it } }
            // Exactly one name text shows the kept rows were not added a second time.
            assertEquals(1, shown.count { it == "Le Thi Binh" })
            assertEquals(rows, controller.get().findViewById<RecyclerView>(R.id.rcv).adapter!!.itemCount)
        } finally {
            // Restarting in finally means a failed assertion still leaves a server for later
            // tests.
            backend.server = Backend.start(port)
        }
    }
}
