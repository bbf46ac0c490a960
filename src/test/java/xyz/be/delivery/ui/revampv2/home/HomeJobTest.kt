package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.main.recent.banner.BannerViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.be.backend.Backend
import xyz.be.backend.Delivery
import xyz.be.delivery.ui.main.recent.banner.BannerListState
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.delivery.ui.revampv2.DeliveryJobs
import xyz.be.delivery.ui.revampv2.home.ui.event.OrderLimitConfig
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeActiveOrderModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeParallelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSavedDraftModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeService
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSuggestModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeRecentModelState
import xyz.be.customer.R

/** The delivery home (PadHomeV2Screen in DeliveryActivity's nav_graph_dap) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeJobTest {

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
    fun signIn() = DeliveryJobs.signIn("token-home")

    private fun placeOrder(to: String) =
        Delivery.of(backend).placeOrder(10.7769, 106.7009, "1 Le Loi", 10.80, 106.72, to, "Minh", "0912345678")

    @Test
    fun theHomeShowsServicesUtilitiesBannersAndOpensTheOrderInProgress() {
        val orderId = placeOrder("9 Hai Ba Trung")
        val activity = DeliveryJobs.startDelivery()
        val home = activity.getViewModel<PadHomeViewModel>()

        val services = DeliveryJobs.await { (home.serviceState.value as? PadHomeService.Success)?.services?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(1, 16, 32), services.map { it.serviceType })
        assertEquals(listOf(true, false, false), services.map { it.isSelected })
        val utilities = DeliveryJobs.await { (home.utilStateFlow.value as? PadHomeUtilState.Success)?.util }
        assertEquals(listOf("delivery_form", "seller_club"), utilities.map { it.key })
        val active = DeliveryJobs.await { home.activeOrderState.value as? PadHomeActiveOrderModelState.Success }
        assertEquals(listOf(orderId), active.orders.map { it.orderId })
        assertEquals(emptyList<Any>(), DeliveryJobs.await { (home.savedDraftState.value as? PadHomeSavedDraftModelState.Success)?.list })
        val limit = DeliveryJobs.await { home.orderLimitFlow.value as? OrderLimitConfig.Ready }
        assertEquals(0, limit.errorCode)
        // Drop-offs sent to before are suggested.
        val suggested = DeliveryJobs.await { (home.suggestState.value as? PadHomeSuggestModelState.Success)?.list }
        assertTrue(suggested.map { it.address to it.name }.contains("9 Hai Ba Trung" to "Minh"))

        val screen = DeliveryJobs.await { DeliveryJobs.currentScreen(activity) as? PadHomeV2Screen }
        val banners = DeliveryJobs.await { screen.getViewModel<BannerViewModel>().listState.value as? BannerListState.Success }
        assertNotNull(banners)
        // Tapping the order in progress opens its live tracking.
        DeliveryJobs.await { home.parallelState.value as? PadHomeParallelState.Success }
        home.onParallelSelected()
        val started = DeliveryJobs.await { shadowOf(activity).nextStartedActivity }
        assertEquals(PlaceOrderActivity::class.java.name, started.component?.className)
    }

    @Test
    fun aFinishedOrderIsListedAsRecentAndReorderedIntoTheBooking() {
        val orderId = placeOrder("7 Pasteur")
        Delivery.of(backend).cancelByServer(orderId)
        val activity = DeliveryJobs.startDelivery()
        val home = activity.getViewModel<PadHomeViewModel>()

        val recent = DeliveryJobs.await { (home.recentOrdersState.value as? PadHomeRecentModelState.Success)?.list?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(orderId), recent.map { it.orderId })
        // The customer picks it once the home is on screen.
        DeliveryJobs.await { DeliveryJobs.currentScreen(activity) as? PadHomeV2Screen }
        home.onReOrder(recent.single())
        DeliveryJobs.await { DeliveryJobs.destination(activity)?.takeIf { it == R.id.mainFragment } }
        assertEquals(orderId, DeliveryJobs.currentScreen(activity)?.arguments?.getInt("order_id"))
    }
}
