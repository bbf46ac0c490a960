package xyz.be.customer.otpconfirm

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.core.user.UserManager
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: log in by phone number and OTP through the OTP screen's view model (as Koin makes
 * it), against the backend stand-in: a wrong code is refused, the right one signs the user in and
 * the session token stays with the app.
 */
@RunWith(RobolectricTestRunner::class)
class OtpLoginJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @Test
    fun aWrongCodeIsRefusedThenTheRightOneSignsIn() {
        val otp: OTPConfirmViewModel = GlobalContext.get().get()
        val userManager: UserManager = GlobalContext.get().get()

        otp.generateLoginOTP("0912345678", "+84", "VN", "login", "", 2)
        val sent = await { otp.otpResult.value?.peekContent() }
        assertEquals("0912345678", sent.phoneNumber)

        val code = backend.server.lastOtp("0912345678")
        otp.verifyOTP(if (code == "0000") "1111" else "0000", "VN", "+84", "0912345678", "af-1")
        await { otp.errorLoginResult.value?.peekContent() }
        assertTrue(otp.loginResult.value == null)

        val first = otp.otpResult.value
        otp.generateLoginOTP("0912345678", "+84", "VN", "login", "", 2)
        await { otp.otpResult.value?.takeIf { it !== first } }
        otp.verifyOTP(backend.server.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        val login = await { otp.loginResult.value?.peekContent() }

        // The token of the login is the one the app keeps for its next requests.
        assertEquals(login.userData.accessToken, userManager.token)
        assertTrue(userManager.isGuest)
    }
}
