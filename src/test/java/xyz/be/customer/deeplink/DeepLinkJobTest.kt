package xyz.be.customer.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import xyz.be.customer.AddressBookV2Activity
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.WebViewActivity
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.presentation.editProfile.EditProfileActivity
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.presentation.deep_link.activity.TransportDeepLinkActivity

/**
 * customer-app: deep links opened from a screen of the app (DeepLinkActivity.open's intent),
 * routed by DeepLinkMapper to their screens with the extras those screens read.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private fun open(link: String): Intent {
        val intent = Intent(ApplicationProvider.getApplicationContext<Context>(), DeepLinkActivity::class.java)
            .setData(Uri.parse(link))
            .putExtra("open_inside_app", true)
        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, intent)
            .also { screens += it }.setup().get()
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun linksOpenTheirScreens() {
        val ride = open("xyz.be.customer://ride/booking?service_id=2")
        assertEquals(TransportDeepLinkActivity::class.java.name, ride.component?.className)
        assertEquals("xyz.be.customer://ride/booking?service_id=2", ride.getStringExtra("deep_link"))

        val web = open("https://www.example.org/terms")
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("https://www.example.org/terms", web.getStringExtra("key_web_url"))

        val flutter = open("xyz.be.customer://socialchat/room?id=5")
        assertEquals(FlutterContainerActivity::class.java.name, flutter.component?.className)
        assertEquals("be_socialchat", flutter.getStringExtra("route_key"))

        // The profile's links open the Account tab, which opens their screen: on a fresh start, and again when the
        // link arrives while the app runs on that tab (as Android delivers it: pause, onNewIntent, resume).
        backend.signIn(session = false)
        for ((link, screen) in listOf("saved_location" to AddressBookV2Activity::class.java,
                "edit_profile" to EditProfileActivity::class.java)) {
            val intent = open("xyz.be.customer://profile/$link")
            val shell = Robolectric.buildActivity(MainActivity::class.java, intent).also { screens += it }.setup()
            for (again in 0..1) {
                if (again == 1) shell.pause().newIntent(intent).resume()
                await { shadowOf(shell.get()).nextStartedActivity?.takeIf { it.component?.className == screen.name } }
            }
        }
    }
}
