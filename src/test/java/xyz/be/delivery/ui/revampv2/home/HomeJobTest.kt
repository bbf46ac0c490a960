package xyz.be.delivery.ui.revampv2.home

import org.junit.After
import org.robolectric.android.controller.ActivityController
import xyz.be.delivery.ui.main.recent.banner.BannerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.be.backend.Delivery
import xyz.be.delivery.ui.main.recent.banner.BannerListState
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.delivery.ui.revampv2.home.ui.event.OrderLimitConfig
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeActiveOrderModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeParallelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSavedDraftModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeService
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSuggestModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeRecentModelState
import xyz.be.customer.R
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.main.MainFragment
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/** The delivery home (PadHomeV2Screen in DeliveryActivity's nav_graph_dap) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    // The booking's loading animations run forever: the re-order test drives their clock by hand
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun signIn() = DeliveryJobs.signIn("token-home")

    private fun placeOrder(to: String) =
        Delivery.of(backend.server).placeOrder(10.7769, 106.7009, "1 Le Loi", 10.80, 106.72, to, "Minh", "0912345678")

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theHomeShowsServicesUtilitiesBannersAndOpensTheOrderInProgress() {
        val orderId = placeOrder("9 Hai Ba Trung")
        val activity = DeliveryJobs.startDelivery(screens)
        val home = activity.getViewModel<PadHomeViewModel>()

        val services = await {
            (home.serviceState.value as? PadHomeService.Success)?.services?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf(1, 16, 32), services.map { it.serviceType })
        assertEquals(listOf(true, false, false), services.map { it.isSelected })
        val utilities = await { (home.utilStateFlow.value as? PadHomeUtilState.Success)?.util }
        assertEquals(listOf("delivery_form", "seller_club"), utilities.map { it.key })
        val active = await { home.activeOrderState.value as? PadHomeActiveOrderModelState.Success }
        assertEquals(listOf(orderId), active.orders.map { it.orderId })
        assertEquals(
            emptyList<Any>(),
            await { (home.savedDraftState.value as? PadHomeSavedDraftModelState.Success)?.list }
        )
        val limit = await { home.orderLimitFlow.value as? OrderLimitConfig.Ready }
        assertEquals(0, limit.errorCode)
        // Drop-offs sent to before are suggested.
        val suggested = await { (home.suggestState.value as? PadHomeSuggestModelState.Success)?.list }
        assertTrue(suggested.map { it.address to it.name }.contains("9 Hai Ba Trung" to "Minh"))

        val screen = await { DeliveryJobs.currentScreen(activity) as? PadHomeV2Screen }
        val banners = await { screen.getViewModel<BannerViewModel>().listState.value as? BannerListState.Success }
        assertNotNull(banners)
        // Tapping the order in progress opens its live tracking.
        await { home.parallelState.value as? PadHomeParallelState.Success }
        home.onParallelSelected()
        val started = await { shadowOf(activity).nextStartedActivity }
        assertEquals(PlaceOrderActivity::class.java.name, started.component?.className)
    }

    @Test
    fun aFinishedOrderIsListedAsRecentAndReorderedIntoTheBooking() {
        val orderId = placeOrder("7 Pasteur")
        Delivery.of(backend.server).cancelByServer(orderId)
        val activity = DeliveryJobs.startDelivery(screens)
        val home = activity.getViewModel<PadHomeViewModel>()

        val recent = await {
            (home.recentOrdersState.value as? PadHomeRecentModelState.Success)?.list?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf(orderId), recent.map { it.orderId })
        // The customer picks it once the home is on screen.
        await { DeliveryJobs.currentScreen(activity) as? PadHomeV2Screen }
        compose.mainClock.autoAdvance = false
        home.onReOrder(recent.single())
        await(compose) { DeliveryJobs.destination(activity)?.takeIf { it == R.id.mainFragment } }
        val booking = await(compose) { DeliveryJobs.currentScreen(activity) as? MainFragment }
        assertEquals(orderId, booking.arguments?.getInt("order_id"))
        // The booking is filled with the order's stops
        await(compose) {
            booking.padBooking.requestList.value?.takeIf { stops -> stops.any { "7 Pasteur" in it.address.orEmpty() } }
        }
    }
}
