package xyz.be.customer.fragments

import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import xyz.be.backend.Backend
import org.json.JSONObject
import xyz.be.core.user.UserManager
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result
import xyz.be.customer.Data
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.SavedAddressViewModel

/**
 * The address book (AddressBookFragmentV2 and AddToAddressBookFragment): their view model as the
 * app's Koin makes it, for a user signed in against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AddressBookJobTest {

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

    private lateinit var book: SavedAddressViewModel

    /** Logs in by OTP through the app's repositories, keeps the token as the OTP screen does and loads the user. */
    @Before
    fun signIn() {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>()
            .verifyOtpForRegistration(backend.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        val token = JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token")
        koin.get<UserManager>().updateToken(token)
        koin.get<UserManager>().refreshSession()
        assertEquals("+84", Data.getUserData()?.countryCode)
        book = koin.get()
    }

    /** Runs the main looper until [value] gives non-null, for up to ten seconds. */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun place(name: String, address: String, latitude: Double, longitude: Double) = SearchResult().apply {
        this.name = name
        this.address = address
        this.latitude = latitude
        this.longitude = longitude
    }

    private fun listed() = Data.getUserData()!!.userSavedAddresses.map { listOf(it.name, it.address, it.latitude, it.longitude) }

    @Test
    fun anAddressIsAddedListedThenMovedOnTheMap() {
        book.saveAddress(place("Gym", "1 Tran Hung Dao", 21.02, 105.85), false, false, 0)
        await { book.saveSucceeded.value?.take() }
        Data.getUserData()!!.userSavedAddresses = ArrayList()
        book.fetchSavedAddresses()
        await { book.savedAddresses.value?.take() }
        assertEquals(listOf(listOf("Gym", "1 Tran Hung Dao", 21.02, 105.85)), listed())

        // Editing on the map saves the new place in place of the old entry.
        val old = Data.getUserData()!!.userSavedAddresses.single()
        book.saveAddress(place("Gym", "3 Le Loi", 21.03, 105.86), false, true, old.id)
        await { book.saveSucceeded.value?.take() }
        assertEquals(listOf(listOf("Gym", "3 Le Loi", 21.03, 105.86)), listed())
        assertTrue(Data.getUserData()!!.userSavedAddresses.single().id != old.id)
    }
}
