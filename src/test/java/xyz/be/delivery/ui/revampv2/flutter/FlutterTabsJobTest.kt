package xyz.be.delivery.ui.revampv2.flutter

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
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

    @Test
    fun thePromotionAndActivitiesTabsShowTheFlutterScreensInPlace() {
        val activity = DeliveryJobs.startDelivery()
        val tabs = activity.getViewModel<PadBottomBarViewModel>()
        await { DeliveryJobs.currentScreen(activity) }

        for ((tab, destination) in listOf(PadBottomBarActionName.PROMOTION to R.id.flutterPromo,
                PadBottomBarActionName.ACTIVITY to R.id.flutterHistory)) {
            tabs.selectTab(tab)
            val screen = await { (DeliveryJobs.currentScreen(activity) as? FlutterTabFragment)
                ?.takeIf { DeliveryJobs.destination(activity) == destination } }
            await { screen.getContentFragment() as? BeFlutterFragment }
            assertEquals(tab, await { tabs.tabItems.value.firstOrNull { it.selected } }.type)
        }
    }
}
