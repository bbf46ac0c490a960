package xyz.be.customer.newHome.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.newHome.adapter.AdditionalBannerAdapter
import xyz.be.customer.newHome.widgets.IconNameView
import xyz.be.customer.store.RemoteConfigStore
import xyz.be.backend.Transport
import xyz.be.delivery.DeliveryActivity
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.all
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.presentation.deep_link.activity.TransportDeepLinkActivity

/**
 * customer-home: a service tile or a banner tapped where the home feed draws it opens its screen through its link:
 * transport, a Flutter screen, and delivery, which the home opens itself (MainActivity hands it to
 * HomeFragment.openService); a recommended plan tapped books its ride again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class HomeServicesJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    /** Scrolls the feed until [found] finds a view among the views drawn; gives it. */
    private fun drawn(feed: RecyclerView, found: (List<View>) -> View?): View = await {
        (0 until feed.adapter!!.itemCount).firstNotNullOfOrNull { position ->
            feed.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            found(all(feed).filter { it.isShown && it.width > 0 })
        }
    }

    @Test
    fun theHomeServicesAndBannersOpenTheirScreens() {
        TransportJobs.standAt(10.77, 106.70)
        backend.signIn(session = false)
        val shell = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup()
        val main = shell.get()
        val feed = await { main.findViewById<RecyclerView>(R.id.rcvHome)?.takeIf { (it.adapter?.itemCount ?: 0) > 3 } }
        while (shadowOf(main).nextStartedActivity != null) Unit

        /** Taps [view] where it is drawn; gives what the link's DeepLinkActivity starts. */
        fun tap(view: View): Intent {
            TransportJobs.tapDrawn(view)
            val opened = Robolectric.buildActivity(
                DeepLinkActivity::class.java,
                await { shadowOf(main).nextStartedActivity }
            ).also { screens += it }.setup().get()
            return shadowOf(opened).nextStartedActivity
        }

        /** The services grid's tile that shows [name]. */
        fun tile(name: String) = drawn(feed) { views ->
            views.firstOrNull { it is TextView && it.text == name }?.let { label ->
                generateSequence(label) { it.parent as? View }.first { it.isClickable }
            }
        }

        // Every service the server sends is drawn in the grid, four to a row, each label whole in its tile.
        val grid = drawn(feed) { views -> views.firstOrNull { it.id == R.id.normalList } } as RecyclerView
        val labels = (0 until grid.childCount).map { row ->
            all(grid.getChildAt(row)).filterIsInstance<TextView>().first { it.text.isNotEmpty() }
        }
        assertEquals(
            listOf("beBike", "beCar", "beCar 7 seats", "beDelivery", "beFood"),
            labels.map { it.text.toString() }
        )
        assertTrue(labels.all { it.layout.height <= it.height && it.width <= grid.width / 4 })

        // The ride search box shows its icon and "Where to?"; tapped, it opens the drop-off search.
        val search = drawn(feed) { views -> views.firstOrNull { it.id == R.id.search_box_view } } as TextView
        assertEquals(main.getString(R.string.dropoff_placeholder), search.text.toString())
        assertTrue(search.compoundDrawablesRelative[0] != null && search.layout.height <= search.height)
        val where = tap(search)
        assertEquals(TransportDeepLinkActivity::class.java.name, where.component?.className)
        assertEquals("xyz.be.customer://ride/dropoff_location", where.getStringExtra("deep_link"))

        assertEquals(TransportDeepLinkActivity::class.java.name, tap(tile("beBike")).component?.className)
        val food = tap(tile("beFood"))
        assertEquals(FlutterContainerActivity::class.java.name, food.component?.className)
        assertEquals("be_food", food.getStringExtra("route_key"))
        shell.newIntent(tap(tile("beDelivery")))
        assertEquals(
            DeliveryActivity::class.java.name,
            await { shadowOf(main).nextStartedActivity }.component?.className
        )

        // A zone banner opens its own service: this zone's first is beFood's, which opens the food screen.
        val banners = drawn(feed) { views ->
            views.firstOrNull { it is RecyclerView && it.adapter is AdditionalBannerAdapter && it.childCount > 0 }
        } as RecyclerView
        val banner = banners.getChildAt(0)
        val shown = (banners.adapter as AdditionalBannerAdapter).currentList[banners.getChildAdapterPosition(banner)]
        assertEquals("beFood", shown.title?.get("en"))
        val offer = tap(banner)
        assertEquals(
            listOf(FlutterContainerActivity::class.java.name, "be_food"),
            listOf(offer.component?.className, offer.getStringExtra("route_key"))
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
        TransportJobs.tapDrawn(compose, compose.onNode(plan))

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

    /** A service tile laid out side by side (icon, then name) gives its name the 32 dp of its layout. */
    @Test
    fun aSideBySideTileGivesItsNameThirtyTwoDp() {
        val screen = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        val tile = IconNameView(screen, null).apply { setOrientation(LinearLayout.HORIZONTAL) }
        tile.measure(0, 0)
        assertEquals(96, tile.findViewById<View>(R.id.tvName).layoutParams.width)
    }
}
