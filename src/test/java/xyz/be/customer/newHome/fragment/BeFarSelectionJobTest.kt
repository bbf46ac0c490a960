package xyz.be.customer.newHome.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.RadioButton
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.BeFarSelectionActivity
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/**
 * customer-home: the one-way or round-trip choice (BeFarSelectionActivity, with the round-trip options the home kept
 * from the server): the round trip tapped, its waiting times are priced and a return time picked is priced by the
 * server; a trip that goes nowhere is refused with the server's message.
 */
@RunWith(RobolectricTestRunner::class)
class BeFarSelectionJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    private fun place(latitude: Double, longitude: Double) = SearchResult().apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * The choice for a car from Saigon to [to], a 15-minute trip (set up further by [trip]), opened once the home kept
     * the options.
     */
    private fun open(to: SearchResult, trip: RideRequest.() -> Unit = {}): BeFarSelectionActivity {
        backend.signIn(session = false)
        Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup()
        await { Data.getServiceConfig()?.beFarConfig }
        val ride = RideRequest().apply {
            vehicleType = 2
            eta = 900.0
            setPickupAddress(place(10.7769, 106.7009))
            setDropAddress(to)
            trip()
        }
        val intent = BeFarSelectionActivity.newIntent(ApplicationProvider.getApplicationContext())
            .putExtra("ride_request", ride)
        return Robolectric.buildActivity(BeFarSelectionActivity::class.java, intent)
            .also { screens += it }.setup().get()
    }

    /** The rows of [list] (from its top) as drawn: the name of each (a choice's or a slot's) and its radio or price. */
    private fun rows(list: RecyclerView, name: Int, value: Int) = (0 until list.run {
        scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        childCount
    }).map {
        val row = list.getChildAt(it)
        row.findViewById<TextView>(name).text.toString() to row.findViewById<TextView>(value).let { view ->
            if (view is RadioButton) view.isChecked.toString() else view.text.toString()
        }
    }

    /** Taps the choice named [name] where it is drawn. */
    private fun tapChoice(screen: BeFarSelectionActivity, name: String) {
        val choices = screen.findViewById<RecyclerView>(R.id.rcvType)
        TransportJobs.tapDrawn(await {
            (0 until choices.childCount).map { choices.getChildAt(it).findViewById<TextView>(R.id.tvBeFarTypeName) }
                .firstOrNull { it.text == name }
        })
    }

    /** Taps Round trip, then the last slot, and sets the return time on the date and time pickers. */
    private fun pickReturnTime(screen: BeFarSelectionActivity): RecyclerView {
        val choices = screen.findViewById<RecyclerView>(R.id.rcvType)
        tapChoice(screen, screen.getString(R.string.round_trip))
        val slots = await { choices.getChildAt(1)?.findViewById<RecyclerView>(R.id.rcvWaiting) }
        TransportJobs.tapDrawn(slots.getChildAt(slots.childCount - 1))
        repeat(2) {
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            TransportJobs.tapDrawn(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        }
        return slots
    }

    @Test
    fun aRoundTripIsPricedForItsWaitingTimesAndTheReturnTimePicked() {
        val screen = open(place(10.9447, 106.8243))
        val choices = screen.findViewById<RecyclerView>(R.id.rcvType)
        val oneWay = screen.getString(R.string.one_way)
        val roundTrip = screen.getString(R.string.round_trip)
        assertEquals(
            listOf(oneWay to "true", roundTrip to "false"),
            await { rows(choices, R.id.tvBeFarTypeName, R.id.btnRadio).takeIf { it.size == 2 } }
        )

        val slots = pickReturnTime(screen)
        assertEquals(listOf(oneWay to "false", roundTrip to "true"), rows(choices, R.id.tvBeFarTypeName, R.id.btnRadio))
        // The waiting times with their prices, the picked return time last, priced by the server.
        val priced = await {
            rows(slots, R.id.tvBeFarWaitingName, R.id.tvBeFarWaitingValue).takeIf { it.last().second.isNotEmpty() }
        }
        assertEquals(4, priced.size)
        assertTrue(priced.toString(), priced.all { it.second.startsWith("+") })
        assertTrue(priced.toString(), priced.last().first.startsWith("Return at"))
    }

    @Test
    fun aRoundTripThatGoesNowhereIsRefused() {
        val screen = open(place(10.7769, 106.7009))
        pickReturnTime(screen)
        await(compose) {
            compose.onAllNodesWithText("The drop-off is too close to the pickup.").fetchSemanticsNodes()
                .takeIf { it.isNotEmpty() }
        }
        compose.onNodeWithText(screen.getString(R.string.ok_string)).performClick()
        val choices = screen.findViewById<RecyclerView>(R.id.rcvType)
        assertEquals(
            listOf(screen.getString(R.string.one_way) to "true", screen.getString(R.string.round_trip) to "false"),
            await { rows(choices, R.id.tvBeFarTypeName, R.id.btnRadio).takeIf { it.first().second == "true" } }
        )
    }

    /** A ride that comes as a round trip with no waiting time yet is confirmed as one way once One way is tapped. */
    @Test
    fun aRoundTripWithNoWaitingTimeCanBeConfirmedAsOneWay() {
        val screen = open(place(10.9447, 106.8243)) {
            bookingEnums = BeBookingEnums.ROUND_TRIP
            waitingTime = 0.0
            comingBackTime = 0.0
        }
        val submit = screen.findViewById<TextView>(R.id.btnSubmit)
        assertFalse(submit.isEnabled)

        tapChoice(screen, screen.getString(R.string.one_way))
        assertTrue("Confirm stays disabled", submit.isEnabled)
        TransportJobs.tapDebounced(submit)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val ride = shadowOf(screen).resultIntent.getParcelableExtra<RideRequest>("ride_request")
        assertEquals(BeBookingEnums.ONE_WAY, ride?.bookingEnums)
    }

    /** With One way chosen the round trip's waiting times are greyed: a tap on one's name leaves the one-way ride as it was. */
    @Test
    fun aGreyedWaitingTimeTappedLeavesTheOneWayRideAsItWas() {
        val screen = open(place(10.9447, 106.8243))
        val choices = screen.findViewById<RecyclerView>(R.id.rcvType)
        val oneWay = listOf(screen.getString(R.string.one_way) to "true", screen.getString(R.string.round_trip) to "false")
        tapChoice(screen, screen.getString(R.string.one_way))
        val slots = await { choices.getChildAt(1)?.findViewById<RecyclerView>(R.id.rcvWaiting)?.takeIf { it.childCount > 2 } }
        val drawn = rows(slots, R.id.tvBeFarWaitingName, R.id.tvBeFarWaitingValue)
        val greyed = slots.getChildAt(1)
        assertFalse("the waiting time is not greyed", greyed.isEnabled)

        TransportJobs.tapDrawn(greyed.findViewById<TextView>(R.id.tvBeFarWaitingName))
        assertEquals(oneWay, rows(choices, R.id.tvBeFarTypeName, R.id.btnRadio))
        assertEquals(drawn, rows(slots, R.id.tvBeFarWaitingName, R.id.tvBeFarWaitingValue))
        TransportJobs.tapDebounced(screen.findViewById<TextView>(R.id.btnSubmit))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val ride = shadowOf(screen).resultIntent.getParcelableExtra<RideRequest>("ride_request")!!
        assertEquals(BeBookingEnums.ONE_WAY, ride.bookingEnums)
        assertEquals("waiting time of the one-way ride", 0.0, ride.waitingTime, 0.0)
        assertEquals("return time of the one-way ride", 0.0, ride.comingBackTime, 0.0)
    }
}
