/*
 * Drives the address search opened from the booking screen of DeliveryActivity against a backend
 * rule shared by the whole class. Each test opens the booking, waits for its fare list, then asks
 * PadBookingModel to open a search and reads LocationSearchViewModel state by polling with await.
 * Collectors launched on the search fragment keep its stop-input and result flows being read while
 * the tests inspect them. The activity controllers go in screens and are closed after each test.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.customer.R
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.main.DeliveryScreen
import xyz.be.transport.TransportJobs.await
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutocompleteStateUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI
import xyz.be.delivery.ui.selectonmap.activity.SelectOnMapActivity
import xyz.be.transport.BackendRule

/**
 * Address search (LocationSearchFragment over LocationSearchViewModel), opened from the booking
 * screen (MainFragment) of DeliveryActivity as the app opens it: the picked place comes back to
 * the booking's pick-up (the popular places for a new stop: BookingJobTest's two stops).
 */
@RunWith(RobolectricTestRunner::class)
class AddressSearchJobTest {

    /**
     * A class rule, so one backend serves every test in this class.
     */
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private lateinit var activity: DeliveryActivity
    private lateinit var booking: PadBookingModel

    @Before
    fun openBooking() {
        // The screens list is handed over here so that close() can reach what this opens.
        activity = DeliveryScreen.open(screens)
        booking = activity.getViewModel()
        DeliveryScreen.nav(activity).navigate(R.id.mainFragment, DeliveryScreen.route())
        // The booking screen is ready once its fare is in.
        await { booking.fareBuilder.serviceListFlow.value.takeIf { it.isNotEmpty() } }
    }

    /** The booking asks for a search (pick-up, or the stop at [position]); the search screen opens. */
    private fun openSearch(position: Int, isStop: Boolean): LocationSearchViewModel {
        // Position 0 with isStop false asks for the pick-up; a positive position with isStop true
        // asks for that stop.
        booking.openLocationSearch(position, isStop)
        val screen = await { DeliveryJobs.currentScreen(activity) as? LocationSearchFragment }
        val search = screen.getViewModel<LocationSearchViewModel>()
        // What the screen shows.
        screen.lifecycleScope.launch {
            // Both flows are collected in the fragment's lifecycle scope, as the screen's own
            // readers would; these collectors end when that scope does.
            launch { search.currentStopInput.collect {} }
            launch { search.searchResults.collect {} }
        }
        return search
    }

    /**
     * Null until the input is in Search state and holds an entry whose id equals
     * currentStopNumber, so await keeps polling until then.
     */
    private fun focusedStop(search: LocationSearchViewModel) = await {
        (search.currentStopInput.value as? StopInputState.Search)?.let { s ->
            s.data.firstOrNull { it.id == s.currentStopNumber }
        }
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aTypedPlaceBecomesThePickUp() {
        val search = openSearch(0, false)
        val stop = focusedStop(search)
        // The stop is clicked first; its query is then built from the stop's own searchText with
        // the new text.
        search.onStopClick(stop, "")
        search.setStopQuery(stop, stop.searchText.withText("tan son nhat domestic"))
        // A Success whose first item is not SuggestionUI.Main yields null, so the wait goes on.
        val first = await {
            (search.searchResults.value as? AutocompleteStateUI.Success)?.items?.firstOrNull() as? SuggestionUI.Main
        }
        assertEquals("Tan Son Nhat Domestic Terminal", first.addressName)

        search.onSuggestClick(first)
        // Accepted only once the latitude is exactly 10.8141; the longitude is then checked within
        // 1e-9.
        val pickUp = await { booking.deliveryRequest.value?.takeIf { it.latitude == 10.8141 } }
        assertEquals(106.6640, pickUp.longitude, 1e-9)
    }

    @Test
    fun thePickUpsSearchRuleOffersTheCurrentLocation() {
        val search = openSearch(0, false)
        val state = await { search.currentStopInput.value as? StopInputState.Search }
        // The rule mapper runs for index 0 on the state the screen holds, inside runBlocking.
        assertTrue(runBlocking { ScreenRuleMapper().runWithState(state, 0) }.showCurrentLocation)
    }

    /** Whether the search screen's input under [tag] (a stop's Box) holds the focus. */
    private fun inputFocused(tag: String): Boolean? {
        // Null while the search is not the current screen or its first child is not a Compose
        // root, which keeps await polling.
        val screen = DeliveryJobs.currentScreen(activity) as? LocationSearchFragment ?: return null
        val root = (screen.view as? ViewGroup)?.getChildAt(0) as? ViewRootForTest ?: return null
        // A depth-first search of the unmerged tree that answers the first node carrying the tag.
        fun SemanticsNode.find(): SemanticsNode? =
            takeIf { config.getOrNull(SemanticsProperties.TestTag) == tag } ?: children.firstNotNullOfOrNull { it.find() }
        // True when the node or any of its descendants has focus.
        fun SemanticsNode.focused(): Boolean =
            config.getOrNull(SemanticsProperties.Focused) == true || children.any { it.focused() }
        return root.semanticsOwner.unmergedRootSemanticsNode.find()?.focused()
    }

    @Test
    fun thePickUpsSearchOpensWithItsInputFocused() {
        openSearch(0, false)
        // takeIf turns false into null, so this returns only once the input is focused.
        await { inputFocused("input_pick")?.takeIf { it } }
    }

    @Test
    fun aStopAddedOnTheMapIsPinnedAsTheSecondStop() {
        val search = openSearch(1, true)
        focusedStop(search)
        search.onOpenMapRequested()
        val map = await {
            // Started intents are drained until one targets SelectOnMapActivity;
            // nextStartedActivity gives null when none are left, which ends the sequence.
            generateSequence { shadowOf(activity).nextStartedActivity }
                .firstOrNull { it.component?.className == SelectOnMapActivity::class.java.name }
        }
        // The -1 default fails the check if the extra is missing.
        assertEquals(1, map.getIntExtra("current_stop_point_index", -1))
    }
}
