package xyz.be.customer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: saved addresses home and work (AddPlaceActivity's view model, as Koin makes it):
 * each is saved at the backend and kept as the app's Home / Work place with the server's id; a new
 * home replaces the old one and leaves work alone.
 */
@RunWith(RobolectricTestRunner::class)
class SavedAddressJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private fun place(name: String, address: String) = SearchResult().apply {
        this.name = name
        this.address = address
        latitude = 10.77
        longitude = 106.70
    }

    private fun kept(name: String): SearchResult =
        GsonUtils.getGson().fromJson(Prefs.create(MyApplication.instance).getString2(name, ""), SearchResult::class.java)

    @Test
    fun homeAndWorkAreSavedAndANewHomeReplacesTheOld() {
        val koin = GlobalContext.get()
        backend.signIn(session = false)
        val book: SavedAddressViewModel = koin.get()

        book.saveAddress(place("Home", "1 Le Loi"), false, false, 0)
        await { book.saveSucceeded.value?.take() }
        book.saveAddress(place("Work", "2 Tran Phu"), false, false, 0)
        await { book.saveSucceeded.value?.take() }
        val home = kept("Home")
        assertEquals("1 Le Loi", home.address)
        assertEquals("2 Tran Phu", kept("Work").address)
        assertNotEquals(0, home.id)

        book.saveAddress(place("Home", "9 Hai Ba Trung"), false, true, home.id)
        await { book.saveSucceeded.value?.take() }
        assertEquals("9 Hai Ba Trung", kept("Home").address)
        assertEquals("2 Tran Phu", kept("Work").address)
        assertNotEquals(home.id, kept("Home").id)
    }
}
