package xyz.be.customer.newHome.fragment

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
import xyz.be.utils.extype.BeLocation
import xyz.be.transport.TransportJobs.await

/**
 * customer-home: the one-way or round-trip choice (BeFarSelectionFragment's view model, as Koin
 * makes it): a round trip is priced for the chosen return time; a trip that goes nowhere is
 * refused with the server's message.
 */
@RunWith(RobolectricTestRunner::class)
class BeFarSelectionJobTest {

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

    @Test
    fun aRoundTripIsPricedAndANowhereTripRefused() {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>()
            .verifyOtpForRegistration(backend.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        koin.get<UserManager>().updateToken(
            JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token"))
        val beFar: BeFarSelectionViewModel = koin.get()
        val saigon = BeLocation(10.7769, 106.7009)

        beFar.getPriceForChosenTime(saigon, BeLocation(10.9447, 106.8243), 2, 1_765_000_000.0)
        assertTrue(await { beFar.priceData.value }.price > 0.0)

        beFar.getPriceForChosenTime(saigon, saigon, 2, 1_765_000_000.0)
        assertEquals("The drop-off is too close to the pickup.", await { beFar.errorData.value?.peekContent() }.message)
    }
}
