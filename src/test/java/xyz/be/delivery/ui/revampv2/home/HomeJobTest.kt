/*
 * Drives the delivery home under Robolectric against a backend served by a class-wide rule. Each
 * test places or cancels orders on that server before the home opens, then reads the home's view
 * model states or its Compose nodes. Every test signs in first and opens the delivery activity
 * through DeliveryJobs with the screens list, which the After step closes. Waits go through await,
 * which keeps polling until its lambda gives a non-null value. Tests that tap Compose nodes turn
 * off the main clock's auto advance first, and field and pick together type into the address
 * search and tap a result row.
 */
package xyz.be.delivery.ui.revampv2.home

import org.junit.After
import org.robolectric.android.controller.ActivityController
import xyz.be.delivery.ui.main.recent.banner.BannerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.delivery.ui.revampv2.home.data.PadHomeRepository
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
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
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchFragment
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput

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

    /**
     * Fixed pick-up "1 Le Loi" and recipient "Minh" are what later checks match: the suggestion
     * chip, the suggested pair and the recent card's pick-up. The returned value is used as the
     * order id.
     */
    private fun placeOrder(to: String) =
        Delivery.of(backend.server).placeOrder(10.7769, 106.7009, "1 Le Loi", 10.80, 106.72, to, "Minh", "0912345678")

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theHomeShowsServicesUtilitiesBannersAndOpensTheOrderInProgress() {
        // The order is placed before the activity starts, so it is already on the server for the
        // home's first fetches.
        val orderId = placeOrder("9 Hai Ba Trung")
        val activity = DeliveryJobs.startDelivery(screens)
        val home = activity.getViewModel<PadHomeViewModel>()

        // takeIf turns an empty service list into null, so a Success that holds no services keeps
        // the wait going.
        val services = await {
            (home.serviceState.value as? PadHomeService.Success)?.services?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf(1, 16, 32), services.map { it.serviceType })
        // Only the first service, type 1, is expected to start selected.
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
        // An error code of 0 here comes with a single active order on the server.
        assertEquals(0, limit.errorCode)
        // Drop-offs sent to before are suggested.
        val suggested = await { (home.suggestState.value as? PadHomeSuggestModelState.Success)?.list }
        // The pair is checked with contains, so other suggestions may sit beside it.
        assertTrue(suggested.map { it.address to it.name }.contains("9 Hai Ba Trung" to "Minh"))

        val screen = await { DeliveryJobs.currentScreen(activity) as? PadHomeV2Screen }
        val banners = await { screen.getViewModel<BannerViewModel>().listState.value as? BannerListState.Success }
        assertNotNull(banners)
        // Tapping the order in progress opens its live tracking.
        await { home.parallelState.value as? PadHomeParallelState.Success }
        home.onParallelSelected()
        // nextStartedActivity is null until the activity starts another one, which keeps await
        // polling until the tracking screen is launched.
        val started = await { shadowOf(activity).nextStartedActivity }
        assertEquals(PlaceOrderActivity::class.java.name, started.component?.className)
    }

    /** The home's default flag (true until set) takes the value set, as the home's sender state reads it. */
    @Test
    fun theHomesDefaultFlagTakesTheValueSet() {
        val koin = GlobalContext.get()
        // The assertion passes only if the repository's setter and the shared pref's
        // hasNotifiedUser read the same stored flag.
        koin.get<PadHomeRepository>().setDefaultHome(false)
        assertFalse(koin.get<DeliverySharedPref>().hasNotifiedUser())
    }

    /** The search's field under [tag] (input_pick, input_drop_off_single). */
    private fun field(tag: String) = hasSetTextAction() and hasAnyAncestor(hasTestTag(tag))

    /** Types [query] into the search's field under [tag] and taps the place named [name]. */
    private fun pick(tag: String, query: String, name: String) {
        // The wait comes before indexing [0], which would throw while the search field is not yet
        // composed.
        await(compose) { compose.onAllNodes(field(tag)).fetchSemanticsNodes().firstOrNull() }
        compose.onAllNodes(field(tag))[0].performTextInput(query)
        // Settling lets the search react to the typed query before any result row is looked for.
        TransportJobs.settle(compose)
        // !hasSetTextAction leaves the text field out of the match, so only a clickable result row
        // can be tapped.
        val row = hasText(name) and !hasSetTextAction() and hasClickAction()
        await(compose) { compose.onAllNodes(row).fetchSemanticsNodes().firstOrNull() }
        TransportJobs.tap(compose, compose.onAllNodes(row)[0])
    }

    @Test
    fun aSavedStopAndATypedPickUpOpenTheBooking() {
        // Placing and then cancelling gives a past drop-off without an order in progress, so it is
        // offered as a suggestion.
        Delivery.of(backend.server).cancelByServer(placeOrder("9 Hai Ba Trung"))
        compose.mainClock.autoAdvance = false
        val activity = DeliveryJobs.startDelivery(screens)
        await(compose) { DeliveryJobs.currentScreen(activity) as? PadHomeV2Screen }
        // The drop-off sent to before is offered as a chip (its recipient's name) under the home's inputs: tapped, it
        // fills the drop-off.
        val home = activity.getViewModel<PadHomeViewModel>()
        // The suggestion list must hold at least one entry before its chip is looked for.
        await(compose) { (home.suggestState.value as? PadHomeSuggestModelState.Success)?.list?.firstOrNull() }
        val chip = hasText("Minh") and hasClickAction()
        DeliveryJobs.drawn(compose, chip)
        TransportJobs.tap(compose, compose.onAllNodes(chip)[0])
        // Either tag is accepted, so the drop-off text is found whether it is drawn in the name
        // row or the address row.
        val dropOff = hasText("9 Hai Ba Trung", substring = true) and
            (hasTestTag("btnAddressName1") or hasTestTag("btnAddress1"))
        // Passing true searches the unmerged tree, where tagged children inside a merged clickable
        // row can still be matched.
        await(compose) { compose.onAllNodes(dropOff, true).fetchSemanticsNodes().firstOrNull() }
        // The pick-up row opens the address search, where a place is typed and tapped: the booking opens with both.
        val pickUp = hasClickAction() and hasAnyDescendant(hasTestTag("btnAddressName0"))
        DeliveryJobs.drawn(compose, pickUp, up = true, unmerged = true)
        TransportJobs.tap(compose, compose.onAllNodes(pickUp, true)[0])
        await(compose) { DeliveryJobs.currentScreen(activity) as? LocationSearchFragment }
        pick("input_pick", "tan son nhat domestic", "Tan Son Nhat Domestic Terminal")
        val booking = await(compose) { DeliveryJobs.currentScreen(activity) as? MainFragment }
        val stops = await(compose) {
            // singleOrNull gives null for zero or several stops, so the wait goes on until exactly
            // one drop-off sits beside the pick-up request.
            booking.padBooking.requestList.value?.singleOrNull()?.let { booking.padBooking.deliveryRequest.value to it }
        }
        assertEquals(listOf("Tan Son Nhat Domestic Terminal", "9 Hai Ba Trung"),
            listOf(stops.first?.addressName, stops.second.address))
    }

    @Test
    fun aDropOffPickedFirstStaysUnderThePickUp() {
        compose.mainClock.autoAdvance = false
        val activity = DeliveryJobs.startDelivery(screens)
        await(compose) { DeliveryJobs.currentScreen(activity) as? PadHomeV2Screen }
        val dropOffRow = hasClickAction() and hasAnyDescendant(hasTestTag("btnAddressName1"))
        DeliveryJobs.drawn(compose, dropOffRow, up = true, unmerged = true)
        TransportJobs.tap(compose, compose.onAllNodes(dropOffRow, true)[0])
        await(compose) { DeliveryJobs.currentScreen(activity) as? LocationSearchFragment }
        // A moment later the drop-off is picked (its stored row is the newest): the fields keep their order.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        pick("input_drop_off_single", "tan son nhat domestic", "Tan Son Nhat Domestic Terminal")
        val dropOff = await(compose) {
            compose.onAllNodes(field("input_drop_off_single") and hasText("Tan Son Nhat", substring = true))
                .fetchSemanticsNodes().firstOrNull()
        }
        // single() fails if the pick-up field is missing or drawn twice.
        val pickUp = compose.onAllNodes(field("input_pick")).fetchSemanticsNodes().single()
        // Comparing root bounds means the pick-up field must end at or above where the drop-off
        // field begins.
        assertTrue(pickUp.boundsInRoot.bottom <= dropOff.boundsInRoot.top)
    }

    @Test
    fun aFinishedOrderIsListedAsRecentAndReorderedIntoTheBooking() {
        val orderId = placeOrder("7 Pasteur")
        // Cancelling makes the order finished, which is what puts it on the recent list rather
        // than the active one.
        Delivery.of(backend.server).cancelByServer(orderId)
        val activity = DeliveryJobs.startDelivery(screens)
        val home = activity.getViewModel<PadHomeViewModel>()

        val recent = await {
            (home.recentOrdersState.value as? PadHomeRecentModelState.Success)?.list?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf(orderId), recent.map { it.orderId })
        // Its card (the home's list swiped up to it) reads the time it was placed and its places; its re-order is
        // tapped where drawn.
        await { DeliveryJobs.currentScreen(activity) as? PadHomeV2Screen }
        // Auto advance is switched off only after the view model waits, which used await without
        // the compose rule.
        compose.mainClock.autoAdvance = false
        val reOrder = hasText(activity.getString(R.string.text_recent_order_re_order), substring = true) and
            hasClickAction()
        DeliveryJobs.drawn(compose, reOrder)
        val card = listOf("btnRecentDate", "btnRecentPickUp", "btnRecentDropOff").map { tag ->
            val text = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
            // Each tag is matched on the node itself or on an ancestor, so text inside a tagged
            // container counts. single() needs exactly one such text node, and joinToString merges
            // its text list into one string.
            compose.onAllNodes(text and (hasTestTag(tag) or hasAnyAncestor(hasTestTag(tag))), true)
                .fetchSemanticsNodes().single().config[SemanticsProperties.Text].joinToString()
        }
        assertEquals(listOf(true, "1 Le Loi", "7 Pasteur"),
            listOf(Regex("\\d\\d/\\d\\d/\\d{4} \\| \\d\\d:\\d\\d").matches(card[0]), card[1], card[2]))
        TransportJobs.tap(compose, compose.onAllNodes(reOrder)[0])
        // The wait for the navigation destination comes first, so the screen read next is the
        // booking rather than the home that is leaving.
        await(compose) { DeliveryJobs.destination(activity)?.takeIf { it == R.id.mainFragment } }
        val booking = await(compose) { DeliveryJobs.currentScreen(activity) as? MainFragment }
        // getInt gives 0 when order_id is missing, so this also checks that the argument was
        // passed.
        assertEquals(orderId, booking.arguments?.getInt("order_id"))
        // The booking is filled with the order's stops
        await(compose) {
            // orEmpty makes a stop with no address count as not matching instead of throwing.
            booking.padBooking.requestList.value?.takeIf { stops -> stops.any { "7 Pasteur" in it.address.orEmpty() } }
        }
    }
}
