package xyz.be.delivery.ui.revampv2.flutter

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import xyz.be.customer.BeFlutterFragment
import xyz.be.customer.R
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.main.revamp.bottombar.PadBottomBarViewModel
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomBarActionName
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/** The Promotion and Activities tabs of DeliveryActivity's bottom bar. */
@RunWith(RobolectricTestRunner::class)
class FlutterTabsJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @Before
    fun signIn() = DeliveryJobs.signIn("token-tabs")

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun thePromotionAndActivitiesTabsShowTheFlutterScreensInPlace() {
        val activity = DeliveryJobs.startDelivery(screens)
        val tabs = activity.getViewModel<PadBottomBarViewModel>()
        // Waits until the activity has a current screen before any tab is selected.
        await { DeliveryJobs.currentScreen(activity) }

        for ((tab, destination, route) in listOf(
            Triple(PadBottomBarActionName.PROMOTION, R.id.flutterPromo, "promotion"),
                Triple(PadBottomBarActionName.ACTIVITY, R.id.flutterHistory, "history_list"))) {
            tabs.selectTab(tab)
            // Passes only when the shown fragment is a FlutterTabFragment and the destination is
            // this tab's, so the previous tab's screen never matches.
            val screen = await { (DeliveryJobs.currentScreen(activity) as? FlutterTabFragment)
                ?.takeIf { DeliveryJobs.destination(activity) == destination } }
            val flutter = await { screen.getContentFragment() as? BeFlutterFragment }
            // Each tab opens its own Flutter module
            assertEquals(route, flutter.arguments?.getString("route_key"))
            // The first selected item in the view model's tab list must be the tab just chosen.
            assertEquals(tab, await { tabs.tabItems.value.firstOrNull { it.selected } }.type)
        }
    }
}
