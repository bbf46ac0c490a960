/*
 * Opens the intro for booking on someone else's behalf through the navigator and taps its book-now
 * button. It then checks the ride handed to the next screen and that the intro's show-once flag is
 * cleared. Robolectric does not launch what the host activity starts. So the test builds the intro
 * from the intent the navigator started, which carries the same extras the app would send.
 */
package xyz.be.transport.presentation.intro_book_for_other

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.customer.R
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.intro_book_for_other.activity.IntroBookForOtherActivity

/** The intro of booking for someone else, opened by the navigator as the booking-for-others form opens it. */
@RunWith(RobolectricTestRunner::class)
class IntroBookForOtherJobTest {

    companion object {
        /**
         * A class rule, so one backend serves every test in the class and keeps what an earlier
         * test left in it.
         */
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun bookingNowStartsARideFromWhereTheCustomerStands() {
        // With the clock held, recompositions and delays wait until the test moves time on.
        compose.mainClock.autoAdvance = false
        backend.signIn()
        val koin = GlobalContext.get()
        // The position is set before the intro opens. The pick-up asserted below, Noi Bai Terminal
        // 1, is the place the ride gets for these coordinates.
        TransportJobs.standAt(21.2188, 105.8043)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        // The host is only there for the navigator to start from; nextStartedActivity below takes
        // the intent it started.
        koin.get<AppNavigator>().toIntroBookForOther(host, false, null)
        val intro = Robolectric.buildActivity(
            IntroBookForOtherActivity::class.java,
            shadowOf(host).nextStartedActivity
        ).also { screens += it }.setup().get()

        compose.onNodeWithText(intro.getString(R.string.book_a_ride_now)).performClick()

        TransportJobs.settle(compose)

        // The next screen is started by the work the click sets off, not by the click itself, so
        // the test polls until an intent is there.
        val next = TransportJobs.await(compose) { shadowOf(intro).nextStartedActivity }
        val ride = next.getParcelableExtra<RideRequest>("ride_request")!!
        assertEquals("Noi Bai Terminal 1", ride.getPickUpSearchResult()!!.name)
        // The pick-up is already filled, so the next screen opens with the drop-off field in
        // focus.
        assertEquals("DROP_OFF", next.getSerializableExtra("focus_mode").toString())
        // Booking now clears the flag, so the intro is not shown again.
        assertFalse(koin.get<CommonSharedPref>().shouldShowOtherBookIntro())
    }
}
