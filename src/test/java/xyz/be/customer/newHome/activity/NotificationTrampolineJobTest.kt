package xyz.be.customer.newHome.activity

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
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
import xyz.be.customer.SplashInitActivity
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.transport.BackendRule

/** customer-home: a notification tap routed by the trampoline (HandleNotificationTransActivity). */
@RunWith(RobolectricTestRunner::class)
class NotificationTrampolineJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    /** The app is not running (no MainActivity): the tap's data goes through the splash. */
    @Test
    fun aNotificationTapWithTheAppClosedGoesThroughTheSplashWithItsData() {
        val tap = Intent(
            ApplicationProvider.getApplicationContext<Context>(),
            HandleNotificationTransActivity::class.java
        )
            .putExtra("Class_Deep_Link", ChatActivity::class.java)
            .putExtra("engagement_id", "7001")
        val trampoline = Robolectric.buildActivity(HandleNotificationTransActivity::class.java, tap)
            .also { screens += it }.setup().get()

        val next = shadowOf(trampoline).nextStartedActivity
        assertEquals(SplashInitActivity::class.java.name, next.component?.className)
        assertEquals("7001", next.getStringExtra("engagement_id"))
        assertEquals(ChatActivity::class.java, next.getSerializableExtra("Class_Deep_Link"))
        assertTrue(trampoline.isFinishing)
    }

    /** With the home open, a tap carrying only a deep link goes through the splash with that link. */
    @Test
    fun aDeepLinkOnlyTapWithTheHomeOpenGoesThroughTheSplashWithTheLink() {
        backend.signIn(session = false)
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup().get()
        while (shadowOf(main).nextStartedActivity != null) Unit
        val tap = Intent(main, HandleNotificationTransActivity::class.java)
            .putExtra("deep_link", "xyz.be.customer://ride/booking?service_id=2")
        val trampoline = Robolectric.buildActivity(HandleNotificationTransActivity::class.java, tap)
            .also { screens += it }.setup().get()

        val next = shadowOf(trampoline).nextStartedActivity
        assertEquals(SplashInitActivity::class.java.name, next?.component?.className)
        assertEquals("xyz.be.customer://ride/booking?service_id=2", next.getStringExtra("deep_link"))
        assertTrue(trampoline.isFinishing)
    }
}
