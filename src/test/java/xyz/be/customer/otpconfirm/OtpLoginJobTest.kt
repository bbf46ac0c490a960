package xyz.be.customer.otpconfirm

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.core.user.UserManager
import xyz.be.customer.R
import xyz.be.customer.datastructure.OTPConfig
import xyz.be.customer.datastructure.enums.OTPScreenType
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.repository.BeUserRepository
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await
import xyz.be.utils.Result

/**
 * customer-app: log in by phone number and OTP on the OTP screen (OTPConfirmActivity, opened as the
 * login screen opens it with the stand-in's answer to the code request): the screen opens ready for
 * typing, a wrong code typed into the pin view is refused there, the right one signs the user in and
 * the session token stays with the app.
 */
@RunWith(RobolectricTestRunner::class)
class OtpLoginJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aWrongCodeIsRefusedThenTheRightOneSignsIn() {
        val userManager: UserManager = GlobalContext.get().get()
        val users: BeUserRepository = GlobalContext.get().get()
        val sent = users.requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val config = GsonUtils.getGson().fromJson((sent as Result.Success).data.toString(), OTPConfig::class.java)
        // The extras of LoginActivity.launchOtpFlow.
        val open = Intent(ApplicationProvider.getApplicationContext(), OTPConfirmActivity::class.java)
            .putExtra("email", "0912345678")
            .putExtra("country_code", "+84")
            .putExtra("otp_length", "4")
            .putExtra("otp_config", config)
            .putExtra("provider_signin", "sms")
            .putExtra("screen_type", OTPScreenType.LOGIN)
        val screen = Robolectric.buildActivity(OTPConfirmActivity::class.java, open)
            .also { screens += it }.setup().get()
        val pin = screen.findViewById<EditText>(R.id.edtPin)
        assertTrue(pin.isEnabled)

        val code = backend.server.lastOtp("0912345678")
        (if (code == "0000") "1111" else "0000").forEach { pin.append(it.toString()) }
        val error = screen.findViewById<TextView>(R.id.tvError)
        assertEquals("The OTP is incorrect.", await { error.text.toString().takeIf { it.isNotEmpty() } })
        assertFalse(screen.isFinishing)

        code.forEach { pin.append(it.toString()) }
        await { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The app keeps the login's token: the backend takes it for the profile read
        // (BeUserRepository.logout() is reload_my_profile).
        assertFalse(userManager.token.isNullOrEmpty())
        assertTrue(users.logout() is Result.Success)
    }
}
