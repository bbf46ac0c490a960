package xyz.be.core.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.core.data.local.CoreDatabase
import xyz.be.core.data.local.RoomFactory
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.core.data.sharedpreferences.CommonSharedPrefIml
import xyz.be.model.user.User

/**
 * The signed-in user in core's Room database (UserRepositoryIml) and the session settings in
 * CommonSharedPref, as core's Koin module builds them, read back after a restart of the app.
 */
@RunWith(RobolectricTestRunner::class)
class UserSessionRestartTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** The stored user, read off the main thread as Room requires, once [ready] holds. */
    private fun awaitUser(users: UserRepository, ready: (User?) -> Boolean): User? {
        val end = System.currentTimeMillis() + 10_000
        var user: User?
        do {
            user = runBlocking(Dispatchers.IO) { users.loadCurrentUser() }
            if (ready(user)) return user
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        throw AssertionError("timed out with $user")
    }

    /** RoomFactory's database of this process is forgotten (its files stay). */
    @Before
    fun forgetDatabase() {
        RoomFactory::class.java.getDeclaredField("database").apply { isAccessible = true }.set(null, null)
    }

    /** A restart: the process's database and repository are gone; the files stay. */
    private fun restart(): CoreDatabase {
        GlobalContext.get().get<CoreDatabase>().close()
        forgetDatabase()
        return RoomFactory.getDatabase(context)
    }

    @Test
    fun userAndSessionSurviveARestartUntilLogout() {
        val users: UserRepository = GlobalContext.get().get()
        val prefs: CommonSharedPref = GlobalContext.get().get()
        users.saveUser(User("u-42", "token-42", "0912345678", countryCode = "+84", userId = "42"))
        awaitUser(users) { it != null }
        users.saveUsername("Lan")
        awaitUser(users) { it?.userName == "Lan" }
        prefs.setLocaleLanguage("en")
        prefs.setLastPaymentMethod(13)

        val db = restart()
        val again = UserRepositoryIml(db.userDao(), db.placeDao(), db.feedbackReasonDao(), db.paymentOptionDao(),
            db.locationSearchDataDao(), db.stopInitModelDao(), db.invoiceDao(), db.poiItemDao())
        val user = awaitUser(again) { it != null }!!
        assertEquals("token-42", user.accessToken)
        assertEquals("Lan", user.userName)
        assertEquals("+84", user.countryCode)
        val againPrefs = CommonSharedPrefIml(context)
        assertEquals("en", againPrefs.getLocaleLanguage())
        assertEquals(13, againPrefs.getLastPaymentMethod())

        // Logout clears both.
        again.clearAll()
        againPrefs.clear()
        assertNull(awaitUser(again) { it == null })
        assertEquals(0, CommonSharedPrefIml(context).getLastPaymentMethod())
    }
}
