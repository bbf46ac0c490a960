package xyz.be.customer.home.fragments

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.home.models.BeNowDriverInfo
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/**
 * customer-home: Be Now (BeNowActivity): the code sheet opens from its button (tapped where drawn), and a driver's
 * code typed into its pin view is confirmed against the backend stand-in; the ride comes back to the booking with the
 * driver.
 */
@RunWith(RobolectricTestRunner::class)
class BeNowJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aDriversCodeTypedOnTheSheetConfirmsTheRide() {
        // Signed in with the stored token as the splash does: the user's id goes with the request.
        backend.signIn()
        val open = Intent(ApplicationProvider.getApplicationContext(), BeNowActivity::class.java)
            .putExtra("ride_request", RideRequest(vehicleType = 2))
        val screen = Robolectric.buildActivity(BeNowActivity::class.java, open).also { screens += it }.setup().get()

        // The button as drawn with its word; the pin view drawn in the sheet takes the code.
        TransportJobs.typeBeNowCode(screen, "be502")

        await { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val ride = shadowOf(screen).resultIntent.getParcelableExtra<BeNowDriverInfo>("be_now_response")!!
        assertEquals(listOf("Le Thi Binh", "beCar"), listOf(ride.driverName, ride.vehicleName))
    }

    @Test
    fun anUnknownCodesErrorClosesWhenTheScreenIsRecreated() {
        backend.signIn()
        val open = Intent(ApplicationProvider.getApplicationContext(), BeNowActivity::class.java)
            .putExtra("ride_request", RideRequest(vehicleType = 2))
        val screen = Robolectric.buildActivity(BeNowActivity::class.java, open).also { screens += it }.setup()
        TransportJobs.typeBeNowCode(screen.get(), "be999")
        await { screen.get().supportFragmentManager.findFragmentByTag("error_be_now")?.view }

        // Rotated while the error shows: the screen comes back, without the error.
        screen.recreate()
        await { Unit.takeIf { screen.get().supportFragmentManager.findFragmentByTag("error_be_now") == null } }
    }
}
