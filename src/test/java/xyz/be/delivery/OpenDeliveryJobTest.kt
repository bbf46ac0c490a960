package xyz.be.delivery

import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.R
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * Opening delivery from a delivery deep link (DeepLinkActivity, as the manifest's VIEW filter
 * starts it): the delivery screen comes up on its home, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class OpenDeliveryJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @Before fun signIn() = DeliveryJobs.signIn()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theDeliveryShortcutLinkOpensTheDeliveryHome() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("xyz.be.customer://delivery_shortcut"))
            .setClass(ApplicationProvider.getApplicationContext(), DeepLinkActivity::class.java)
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, link)
            .also { screens += it }.setup().get()
        val opened = shadowOf(deepLink).nextStartedActivity
        assertEquals(DeliveryActivity::class.java.name, opened.component!!.className)

        val delivery = Robolectric.buildActivity(DeliveryActivity::class.java, opened)
            .also { screens += it }.setup().get()
        val host = delivery.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val destination = await { host.navController.currentDestination }
        assertEquals(R.id.padHomeV2Fragment, destination.id)
    }
}
