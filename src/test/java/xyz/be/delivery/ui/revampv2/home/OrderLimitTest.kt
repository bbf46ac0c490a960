package xyz.be.delivery.ui.revampv2.home

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.ClassRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import xyz.be.customer.R
import xyz.be.delivery.ui.main.MainFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.backend.Delivery
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.main.recent.banner.BannerListState
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.delivery.ui.revampv2.home.ui.event.OrderLimitConfig
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeActiveOrderModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSavedDraftModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeService
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/** The order limit that the delivery home checks before a new order starts. */
@RunWith(RobolectricTestRunner::class)
class OrderLimitTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    // The home's skeletons animate forever: the test drives its clock by hand
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun signIn() = DeliveryJobs.signIn("token-home")

    private fun placeOrder(to: String) =
        Delivery.of(backend.server).placeOrder(10.7769, 106.7009, "1 Le Loi", 10.80, 106.72, to, "Minh", "0912345678")

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun atTheOrderLimitTheHomeWarnsAndANewOrderShowsTheLimit() {
        repeat(3) { placeOrder("${it + 2} Nguyen Hue") }
        compose.mainClock.autoAdvance = false
        val activity = DeliveryJobs.startDelivery(screens)
        val home = activity.getViewModel<PadHomeViewModel>()

        val limit = await(compose) { home.orderLimitFlow.value as? OrderLimitConfig.Ready }
        assertTrue(limit.hasPositiveLimit())
        // The warning is drawn above the inputs.
        await(compose) { runCatching { compose.onNodeWithText(limit.getLimitTitle()).assertExists() }.getOrNull() }

        // The customer taps "Pick up from": the limit is shown instead of a new order.
        TransportJobs.tap(compose, compose.onNodeWithText("Pick up from"))
        await(compose) { activity.supportFragmentManager.findFragmentByTag("BeDialog") }
    }

    @Test
    fun atTheOrderLimitASwapShowsTheLimitAndARecentOrderStillReordersIntoTheBooking() {
        val finished = placeOrder("7 Pasteur")
        Delivery.of(backend.server).cancelByServer(finished)
        repeat(3) { placeOrder("${it + 2} Nguyen Hue") }
        compose.mainClock.autoAdvance = false
        val activity = DeliveryJobs.startDelivery(screens)
        val home = activity.getViewModel<PadHomeViewModel>()
        await(compose) { (home.orderLimitFlow.value as? OrderLimitConfig.Ready)?.takeIf { it.hasPositiveLimit() } }

        // The customer taps the swap button beside the inputs: the limit is shown, and its button closes it.
        val swap = hasTestTag("btnSwap") and hasClickAction()
        await(compose) { compose.onAllNodes(swap).fetchSemanticsNodes().firstOrNull() }
        TransportJobs.tap(compose, compose.onAllNodes(swap)[0])
        val dialog = await(compose) { activity.supportFragmentManager.findFragmentByTag("BeDialog") }
        val close = hasText(activity.getString(R.string.text_cancel_confirm_btn_2)) and hasClickAction()
        await(compose) { compose.onAllNodes(close).fetchSemanticsNodes().firstOrNull() }
        TransportJobs.tap(compose, compose.onAllNodes(close)[0])
        await(compose) { true.takeIf { activity.supportFragmentManager.findFragmentByTag("BeDialog") !== dialog } }

        // The finished order's re-order (the home's list swiped up to it) still opens the booking with that order.
        val reOrder = hasText(activity.getString(R.string.text_recent_order_re_order), substring = true) and
            hasClickAction()
        DeliveryJobs.drawn(compose, reOrder)
        TransportJobs.tap(compose, compose.onAllNodes(reOrder)[0])
        val booking = await(compose) { DeliveryJobs.currentScreen(activity) as? MainFragment }
        assertEquals(finished, booking.arguments?.getInt("order_id"))
    }
}
