package xyz.be.customer.presentation.login.signform

import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
 * customer-app: the sign-up form (SignupFormFragment's view model, as Koin makes it) after a first
 * OTP login: its texts come from the backend, a form without a name is refused with the server's
 * message, a filled one signs the user up and keeps the session token.
 */
@RunWith(RobolectricTestRunner::class)
class SignupFormJobTest {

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
    fun theFormIsShownRefusedWithoutANameAndSignsUp() {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>()
            .verifyOtpForRegistration(backend.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        val token = JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token")
        koin.get<UserManager>().updateToken(token)
        val form: SignupFormViewModel = koin.get()

        form.fetchSignupContent()
        assertEquals("Email", await { form.getSignupContent().value?.peekContent() }.labelEmail)

        form.updateUserProfile("", "lan@example.com", "", "1")
        assertEquals("Please enter your name.", await { form.getErrorMessage().value?.peekContent() })

        form.updateUserProfile("Lan", "lan@example.com", "", "1")
        assertEquals(token, await { form.getSuccessMessage().value?.peekContent() })
    }
}
