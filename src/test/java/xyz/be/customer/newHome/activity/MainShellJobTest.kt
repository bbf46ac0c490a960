package xyz.be.customer.newHome.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.R
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.newHome.fragment.HomeFragment
import xyz.be.customer.newHome.fragment.ProfileFragment
import xyz.be.customer.newHome.fragment.ServiceFragment
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.all
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.layOut

/**
 * customer-home: the main shell with its Home, Services and Profile tabs, and the home feed's
 * sections (their lists drawing rows), for a user signed in against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MainShellJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** Logs in by OTP through the app's repositories and keeps the token as the OTP screen does. */
    @Before
    fun signIn() {
        backend.signIn(session = false)
    }

    private inline fun <reified F : Fragment> MainActivity.shown(): F? =
        supportFragmentManager.fragments.firstOrNull { it is F && it.isAdded && !it.isHidden && !it.isDetached } as F?

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    /** Taps the bar's item [index] where it is drawn. */
    private fun MainActivity.tapTab(index: Int) {
        val bar = findViewById<BottomNavigationView>(R.id.navigation)
        val found = ArrayList<View>()
        bar.findViewsWithText(found, bar.menu.getItem(index).title, View.FIND_VIEWS_WITH_TEXT)
        var item: View? = found.first()
        while (item != null && !item.isClickable) item = item.parent as? View
        item!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * A customer in Ha Noi taps the bar (the server's icons): Services shows Ha Noi's, then Account its profile, and Home
     * comes back in the shell.
     */
    @Test
    fun theBarSwitchesTabsForACustomerInHaNoi() {
        TransportJobs.standAt(21.0285, 105.8542)
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup().get()
        await { main.shown<HomeFragment>()?.takeIf { AppData.getBottomBar()?.bottomBarIcons.orEmpty().isNotEmpty() } }
        ShadowLooper.idleMainLooper()

        main.tapTab(1)
        await { main.shown<ServiceFragment>() }
        await(compose) { compose.onAllNodesWithText("Ha Noi").fetchSemanticsNodes().takeIf { it.isNotEmpty() } }
        main.tapTab(2)
        await { main.shown<ProfileFragment>() }
        main.tapTab(0)
        await { main.shown<HomeFragment>() }
        while (true) {
            val started = shadowOf(main).nextStartedActivity ?: break
            assertTrue(started.toString(), started.component?.className != DeepLinkActivity::class.java.name)
        }
    }

    @Test
    fun theHomeFeedDrawsTheRowsOfItsSections() {
        TransportJobs.standAt(10.77, 106.70)
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup().get()
        val feed = await {
            main.shown<HomeFragment>()?.view?.findViewById<RecyclerView>(R.id.rcvHome)?.takeIf {
                (it.adapter?.itemCount ?: 0) > 3
            }
        }

        /** Scrolls the feed until a section's list (by id and adapter) shows rows. */
        fun rowsOf(id: Int, adapter: String): Int = await {
            (0 until feed.adapter!!.itemCount).firstNotNullOfOrNull { position ->
                feed.scrollToPosition(position)
                ShadowLooper.idleMainLooper()
                layOut(main.window.decorView)
                all(feed).filterIsInstance<RecyclerView>()
                    .firstOrNull {
                        it.id == id && it.adapter?.javaClass?.simpleName == adapter && it.childCount > 0
                    }?.childCount
            }
        }
        assertTrue(rowsOf(R.id.normalList, "ServicesAdapterV1") > 0)
        assertTrue(rowsOf(R.id.recycler_view, "AdditionalBannerAdapter") > 0)
        assertTrue(rowsOf(R.id.rcAvertismentGridView, "AvertismentServiceAdapterV2") > 0)
    }
}
