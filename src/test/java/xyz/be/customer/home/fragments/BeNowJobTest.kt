package xyz.be.customer.home.fragments

import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.backend.Backend
import xyz.be.core.user.UserManager
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs.await

/**
 * customer-home: Be Now (BeNowActivity's view model, as Koin makes it): a driver's code, typed or
 * scanned, is confirmed against the backend stand-in and the ride comes back with the driver; a
 * code for another vehicle is refused with the way back to the fare screen.
 */
@RunWith(RobolectricTestRunner::class)
class BeNowJobTest {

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

    private fun BeNowViewModel.confirm(code: String, vehicleType: Int) = confirmBeNowOtp(
        false, code, vehicleType, null, null, null, null, null, null, null, null, null, null, 0, null, null)

    @Test
    fun aDriversCodeConfirmsTheRide() {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>()
            .verifyOtpForRegistration(backend.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        val userManager = koin.get<UserManager>()
        userManager.updateToken(JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token"))
        // Signed in with the stored token as the splash does: the user's id goes with the request.
        userManager.refreshSession()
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
