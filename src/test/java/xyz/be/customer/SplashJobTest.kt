package xyz.be.customer

import java.net.URI
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.be.backend.Backend
import xyz.be.backend.CustomerApp
import xyz.be.core.user.UserManager
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.newHome.activity.MaintenanceActivity
import xyz.be.customer.presentation.login.LoginActivity
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: the splash (the manifest's launcher) routes a new user to login, a signed-in user
 * to the main screen and, while the backend is under maintenance, to the maintenance screen; a start that fails
 * (backend down) shows its blocking dialog.
 */
@RunWith(RobolectricTestRunner::class)
class SplashJobTest {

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

    private fun startSplashAndGetNext(): String? {
        val splash = Robolectric.buildActivity(SplashInitActivity::class.java).setup().get()
        val next = await { shadowOf(splash).nextStartedActivity }
        assertTrue(splash.isFinishing)
        return next.component?.className
    }

    @Test
    fun aNewUserIsSentToLogin() {
        assertEquals(LoginActivity::class.java.name, startSplashAndGetNext())
    }

    private fun signIn() {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>()
            .verifyOtpForRegistration(backend.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        koin.get<UserManager>().updateToken(
            JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token"))
    }

    @Test
    fun aSignedInUserIsSentToTheMainScreen() {
        signIn()
        GlobalContext.get().get<BeUserRepository>().registerUser("Lan", "lan@example.com", "", "1")
        assertEquals(MainActivity::class.java.name, startSplashAndGetNext())
    }

    @Test
    fun aMaintenanceAnswerSendsTheUserToTheMaintenanceScreen() {
        signIn()
        CustomerApp.of(backend).maintenance(true)
        try {
            assertEquals(MaintenanceActivity::class.java.name, startSplashAndGetNext())
        } finally {
            CustomerApp.of(backend).maintenance(false)
        }
    }

    @Test
    fun aFailedStartShowsTheBlockingDialog() {
        signIn()
        val port = URI(backend.url()).port
        backend.stop()
        try {
            val splash = Robolectric.buildActivity(SplashInitActivity::class.java).setup().get()
            await { splash.supportFragmentManager.findFragmentByTag("BeDialog") }
            assertNull(shadowOf(splash).nextStartedActivity)
            assertFalse(splash.isFinishing)
        } finally {
            backend = Backend.start(port)
        }
    }
}
