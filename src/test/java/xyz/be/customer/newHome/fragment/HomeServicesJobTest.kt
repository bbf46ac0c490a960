package xyz.be.customer.newHome.fragment

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.dynamic_booking_service.input_information.activity.DynamicBookingInputInfoActivity
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.store.RemoteConfigStore
import xyz.be.backend.Transport
import xyz.be.delivery.DeliveryActivity
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.presentation.deep_link.activity.TransportDeepLinkActivity

/**
 * customer-home: a service tapped on the home (its row calls onSessionItemClicked) opens its
 * screen through its link: transport, dynamic booking, a Flutter screen, and delivery, which the
 * home opens itself (MainActivity hands it to HomeFragment.openService).
 */
@RunWith(RobolectricTestRunner::class)
class HomeServicesJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theHomeServicesOpenTheirScreens() {
        TransportJobs.standAt(10.77, 106.70)
        val shell = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup()
        val main = shell.get()
        val home = await { main.supportFragmentManager.fragments.firstOrNull { it is HomeFragment } as HomeFragment? }
        while (shadowOf(main).nextStartedActivity != null) Unit

        /** Taps a service with this link; gives what the link's DeepLinkActivity starts. */
        fun tap(link: String): Intent {
            home.onSessionItemClicked(0, SessionData(url = link))
            val opened = Robolectric.buildActivity(
                DeepLinkActivity::class.java,
                shadowOf(main).nextStartedActivity
            ).also { screens += it }.setup().get()
            return shadowOf(opened).nextStartedActivity
        }

        assertEquals(
            TransportDeepLinkActivity::class.java.name,
            tap("xyz.be.customer://ride/dropoff_location?service_type=1").component?.className
        )
        val group = Robolectric.buildActivity(
            TransportDeepLinkActivity::class.java,
            tap("xyz.be.customer://dynamic_booking?service_group_id=21")
        ).also { screens += it }.setup().get()
        assertEquals(
            DynamicBookingInputInfoActivity::class.java.name,
            shadowOf(group).nextStartedActivity.component?.className
        )
        val food = tap("xyz.be.customer://food")
        assertEquals(FlutterContainerActivity::class.java.name, food.component?.className)
        assertEquals("be_food", food.getStringExtra("route_key"))

        shell.newIntent(tap("xyz.be.customer://delivery"))
        assertEquals(
            DeliveryActivity::class.java.name,
            await { shadowOf(main).nextStartedActivity }.component?.className
        )
    }

    /** A ride taken before comes back on the home as a recommended plan; tapping the plan books that ride again. */
    @Test
    fun aRecommendedPlanBooksARideTakenBefore() {
        // The section's remote config switch is on from the app's start (its remote config defaults).
        TransportJobs.await { GlobalContext.get().get<RemoteConfigStore>().isEnableRecommendRoute().takeIf { it } }
        TransportJobs.standAt(21.0285, 105.8542)
        val token = backend.signIn()
        Transport.of(backend.server).ride(
            token,
            "8301",
            2,
            21.0285,
            105.8542,
            21.2187,
            105.8042
        ).pickupAddress = "1 Trang Tien"
        Transport.of(backend.server).move("8301", "ended")
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup().get()

        // The plan's card: its pick-up as the ride had it, its drop-off under the named place's name.
        val plan = hasText("1 Trang Tien") and hasText("Noi Bai Terminal 1") and hasClickAction()
        await(compose) { compose.onAllNodes(plan).fetchSemanticsNodes().takeIf { it.isNotEmpty() } }
        while (shadowOf(main).nextStartedActivity != null) Unit
        TransportJobs.tap(compose, compose.onNode(plan))

        val link = Robolectric.buildActivity(
            DeepLinkActivity::class.java,
            await { shadowOf(main).nextStartedActivity }
        ).also { screens += it }.setup().get()
        val booking = shadowOf(link).nextStartedActivity
        assertEquals(TransportDeepLinkActivity::class.java.name, booking.component?.className)
        assertTrue(
            booking.getStringExtra("deep_link")!!.contains(
                "pickup_latlong=21.0285,105.8542&dropoff_latlong=21.2187,105.8042"
            )
        )
    }
}
