/*
 * Opens the scheduled-ride intro through the navigator with a ride whose pick-up is set, then taps
 * its schedule-now button. It checks that the same ride goes on to ConfirmBookingActivity, that
 * the intro finishes and that its show-once flag is cleared. No backend is involved: the ride is
 * built in the test. The intro is built from the intent the navigator started from a bare host
 * activity.
 */
package xyz.be.transport.presentation.intro_schedule

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.customer.R
import xyz.be.transport.presentation.confirm_booking.activity.ConfirmBookingActivity
import xyz.be.transport.presentation.intro_schedule.activity.IntroScheduleActivity

/** The scheduled-ride intro, opened by the navigator as the pick-up screens open it. */
@RunWith(RobolectricTestRunner::class)
class IntroScheduleJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun scheduleNowGoesOnToConfirmBookingWithTheRide() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        // Only the pick-up is set. Its name, Home, is what the assertion below reads back from the
        // forwarded ride.
        val ride = RideRequest().apply {
            setPickupAddress(
                SearchResult().apply { name = "Home"; address = "1 Trang Tien"; latitude = 21.02; longitude = 105.85 }
            )
        }
        GlobalContext.get().get<AppNavigator>().toIntroSchedule(host, false, null, ride)
        val intro = Robolectric.buildActivity(
            IntroScheduleActivity::class.java,
            shadowOf(host).nextStartedActivity
        ).also { screens += it }.setup().get()

        // The clock advances on its own here, so the click's recomposition runs without any
        // settling step.
        compose.onNodeWithText(intro.getString(R.string.schedule_now)).performClick()

        // This is read at once, with no waiting, so the click must start the next screen within
        // the same call.
        val next = shadowOf(intro).nextStartedActivity
        assertEquals(ConfirmBookingActivity::class.java.name, next.component?.className)
        assertEquals("Home", next.getParcelableExtra<RideRequest>("ride_request")!!.getPickUpName())
        // The intro finishes as it hands the ride on.
        assertTrue(intro.isFinishing)
        assertFalse(GlobalContext.get().get<CommonSharedPref>().shouldShowScheduleIntro())
    }
}
