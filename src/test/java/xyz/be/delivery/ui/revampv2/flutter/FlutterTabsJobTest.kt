package xyz.be.delivery.ui.revampv2.flutter

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import xyz.be.backend.Backend
import xyz.be.customer.BeFlutterFragment
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.bottombar.PadBottomBarViewModel
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomBarActionName
import xyz.be.delivery.ui.revampv2.DeliveryJobs

/** The Promotion and Activities tabs of DeliveryActivity's bottom bar. */
@RunWith(RobolectricTestRunner::class)
class FlutterTabsJobTest {

    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Backend.start()
            System.setProperty("be.backend", backend.url())
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            System.clearProperty("be.backend")
            backend.stop()
        }
    }

    @Before
    fun signIn() = DeliveryJobs.signIn("token-tabs")

    @Test
    fun thePromotionAndActivitiesTabsShowTheFlutterScreensInPlace() {
        val activity = DeliveryJobs.startDelivery()
        val tabs = activity.getViewModel<PadBottomBarViewModel>()
        DeliveryJobs.await { DeliveryJobs.currentScreen(activity) }

        for ((tab, destination) in listOf(PadBottomBarActionName.PROMOTION to R.id.flutterPromo,
                PadBottomBarActionName.ACTIVITY to R.id.flutterHistory)) {
            tabs.selectTab(tab)
            val screen = DeliveryJobs.await { (DeliveryJobs.currentScreen(activity) as? FlutterTabFragment)
                ?.takeIf { DeliveryJobs.destination(activity) == destination } }
            DeliveryJobs.await { screen.getContentFragment() as? BeFlutterFragment }
            assertEquals(tab, DeliveryJobs.await { tabs.tabItems.value.firstOrNull { it.selected } }.type)
        }
    }
}
