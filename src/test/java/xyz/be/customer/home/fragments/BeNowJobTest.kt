package xyz.be.customer.home.fragments

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * customer-home: Be Now (BeNowActivity's view model, as Koin makes it): a driver's code, typed or
 * scanned, is confirmed against the backend stand-in and the ride comes back with the driver; a
 * code for another vehicle is refused with the way back to the fare screen.
 */
@RunWith(RobolectricTestRunner::class)
class BeNowJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private fun BeNowViewModel.confirm(code: String, vehicleType: Int) = confirmBeNowOtp(
        false, code, vehicleType, null, null, null, null, null, null, null, null, null, null, 0, null, null)

    @Test
    fun aDriversCodeConfirmsTheRide() {
        val koin = GlobalContext.get()
        // Signed in with the stored token as the splash does: the user's id goes with the request.
        backend.signIn()
        val beNow: BeNowViewModel = koin.get()

        beNow.confirm("be502", 1)
        val refused = await { beNow.getConfirmFailed().value?.peekContent() }
        assertTrue(refused.isBackToFareScreen)

        beNow.confirm("be502", 2)
        val ride = await { beNow.getConfirmSucceeded().value?.peekContent() }
        assertEquals("be502", ride.otp)
        assertEquals("Le Thi Binh", ride.driverInfo.driverName)
        assertEquals("beCar", ride.vehicleDisplay.regionName)
    }
}
