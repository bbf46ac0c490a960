package xyz.be.customer.newHome.activity

import java.util.concurrent.TimeUnit
import org.json.JSONObject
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
import xyz.be.core.user.UserManager
import xyz.be.customer.newHome.HomeViewModel
import xyz.be.customer.newHome.model.Type
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result

/**
 * customer-home: the home feed's sections, for a user signed in against the backend stand-in.
 * (The shell's tabs are not tested here yet: material's BottomNavigationView does not inflate under
 * the build's R classes, which lack android:lStar.)
 */
@RunWith(RobolectricTestRunner::class)
class MainShellJobTest {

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

    /** Logs in by OTP through the app's repositories and keeps the token as the OTP screen does. */
    @Before
    fun signIn() {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>()
            .verifyOtpForRegistration(backend.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        val token = JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token")
        koin.get<UserManager>().updateToken(token)
    }

    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun theHomeFeedComesWithItsSections() {
        val home: HomeViewModel = GlobalContext.get().get()
        home.fetchHomeSession(true)

        val loaded = await { home.postHomeSessionLiveData.value }
        val types = loaded.homeSession.sessions.orEmpty().map { it.type }
        assertTrue(types.toString(), types.containsAll(listOf(Type.TOP_BAR, Type.GRID)))
        assertEquals(true, loaded.isFetchOnly)
    }
}
