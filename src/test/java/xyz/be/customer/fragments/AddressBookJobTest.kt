package xyz.be.customer.fragments

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import xyz.be.backend.Backend
import xyz.be.customer.Data
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.SavedAddressViewModel
import xyz.be.customer.datastructure.UserData
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.utils.JsonConverter

/**
 * The address book (AddressBookFragmentV2 and AddToAddressBookFragment): their view model, made
 * from Koin as the app's definition makes it, against the backend stand-in.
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

    @Before
    fun setUp() {
        loadKoinModules(module {
            single { OkHttpClient() }
            // What the app's BeJsonConverter (customer-app) does: the part's GsonUtils.
            single<JsonConverter> {
                object : JsonConverter {
                    override fun <T> fromJson(json: String, clazz: Class<T>): T? = clazz.cast(GsonUtils.fromJson(json, clazz))
                    override fun toJson(obj: Any): String = GsonUtils.toJson(obj) ?: ""
                }
            }
            single<ClientInfoFactory> {
                object : ClientInfoFactory {
                    override fun create() = ClientInfo(
                        "token-address", "fcm-1", "op-1", "client-1", "42", "", "", "", "", false, "", "", "en",
                        "device-1", "0", "Pixel", false, 0, "xyz.be.customer", "2.6.121", 836, "15", 35,
                        21.03, 105.85, "wifi", "Viettel", "ad-1", "session-1"
                    )
                }
            }
        })
        val koin = GlobalContext.get()
        // As the app's SavedAddressViewModelDefinition (internal to the app) makes it.
        book = SavedAddressViewModel(repository = koin.get(), jsonConverter = koin.get())
        Data.setUserData(UserData())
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
