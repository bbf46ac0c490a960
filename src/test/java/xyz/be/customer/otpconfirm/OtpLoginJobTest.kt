package xyz.be.customer.otpconfirm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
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
import xyz.be.customer.presentation.login.LoginActivity
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.repository.BeUserRepository
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await
import xyz.be.utils.Result

/**
 * customer-app: log in by phone number and OTP: the login screen (LoginActivity, as the splash opens it) shows its
 * heading and the calling code, takes a ten-digit number and opens the OTP screen (OTPConfirmActivity) with the
 * stand-in's answer to the code request, which names the number; a wrong code typed into the pin view is refused
 * there, the right one signs the user in and the session token stays with the app. Wrong codes past the stand-in's
 * limit lock the pin for the time the server sends.
 */
@RunWith(RobolectricTestRunner::class)
class OtpLoginJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    /** Types [code] into the pin view and waits for the server's refusal (the pin is emptied). */
    private fun refused(pin: EditText, code: String) {
        code.forEach { pin.append(it.toString()) }
        await { pin.text.takeIf { it.isEmpty() } }
    }

    @Test
    fun aNumberTypedAtLoginGetsItsCodeAndAWrongCodeIsRefusedThenTheRightOneSignsIn() {
        val userManager: UserManager = GlobalContext.get().get()
        val users: BeUserRepository = GlobalContext.get().get()
        val login = Robolectric.buildActivity(
            LoginActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), LoginActivity::class.java).putExtra("new_login", true)
        ).also { screens += it }.setup().get()
        val heading = await { login.findViewById<TextView>(R.id.tvGetInCarWithbe)?.takeIf { it.isShown } }
        assertEquals(login.getString(R.string.login_text_be), heading.text.toString())
        assertEquals("+84", login.findViewById<TextView>(R.id.tvCallingCode).text.toString())
        val phone = login.findViewById<EditText>(R.id.edtPhone)
        TransportJobs.tapDrawn(phone)
        phone.setText("0912345678")
        val next = login.findViewById<View>(R.id.btnContinue)
        await { next.takeIf { it.isEnabled } }
        assertFalse(login.findViewById<View>(R.id.tvError).isShown)
        TransportJobs.tapDrawn(next)
        val open = await { shadowOf(login).nextStartedActivity }
        assertEquals(OTPConfirmActivity::class.java.name, open.component?.className)

        val screen = Robolectric.buildActivity(OTPConfirmActivity::class.java, open)
            .also { screens += it }.setup().get()
        assertEquals(
            "Enter the code sent to +84 912345678 via sms",
            screen.findViewById<TextView>(R.id.textViewOtpNumber).text.toString()
        )
        val pin = screen.findViewById<EditText>(R.id.edtPin)
        assertTrue(pin.isEnabled)

        val code = backend.server.lastOtp("0912345678")
        refused(pin, if (code == "0000") "1111" else "0000")
        val error = screen.findViewById<TextView>(R.id.tvError)
        assertEquals("The OTP is incorrect.", error.text.toString())
        assertFalse(screen.isFinishing)

        code.forEach { pin.append(it.toString()) }
        await { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The app keeps the login's token: the backend takes it for the profile read
        // (BeUserRepository.logout() is reload_my_profile).
        assertFalse(userManager.token.isNullOrEmpty())
        assertTrue(users.logout() is Result.Success)
    }

    @Test
    fun theSixthWrongCodeLocksThePinForTheServersTime() {
        val screen = codeScreen("0987654321")
        val pin = screen.findViewById<EditText>(R.id.edtPin)
        val wrong = if (backend.server.lastOtp("0987654321") == "0000") "1111" else "0000"
        repeat(5) {
            refused(pin, wrong)
            assertTrue(pin.isEnabled)
        }
        refused(pin, wrong)
        val error = screen.findViewById<TextView>(R.id.tvError)
        assertFalse(pin.isEnabled)
        assertTrue(error.text.toString(), error.text.startsWith("Too many incorrect OTPs. Try again in 0"))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aPastedCodeFillsEveryBoxAndSignsIn() {
        val userManager: UserManager = GlobalContext.get().get()
        val screen = codeScreen("0911222333")
        val boxes = screen.findViewById<ViewGroup>(R.id.lnlTextPin)
        TransportJobs.tapDrawn(boxes)
        val pin = screen.findViewById<EditText>(R.id.edtPin)
        val code = backend.server.lastOtp("0911222333")
        // A paste, or the keyboard's SMS autofill, puts the whole code into the field in one edit.
        pin.setText(code)
        assertEquals(
            code.map { it.toString() },
            (0 until boxes.childCount).map { (boxes.getChildAt(it) as TextView).text.toString() }
        )
        await { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertFalse(userManager.token.isNullOrEmpty())
    }

    /** The OTP screen as the login opens it, with the stand-in's answer to a code request for [phone]. */
    private fun codeScreen(phone: String): OTPConfirmActivity {
        val users: BeUserRepository = GlobalContext.get().get()
        val sent = users.requestOtp(phone, "+84", "VN", "login", "", true, 2)
        val config = GsonUtils.getGson().fromJson((sent as Result.Success).data.toString(), OTPConfig::class.java)
        // The extras of LoginActivity.launchOtpFlow.
        val open = Intent(ApplicationProvider.getApplicationContext(), OTPConfirmActivity::class.java)
            .putExtra("email", phone)
            .putExtra("country_code", "+84")
            .putExtra("otp_length", "4")
            .putExtra("otp_config", config)
            .putExtra("provider_signin", "sms")
            .putExtra("screen_type", OTPScreenType.LOGIN)
        return Robolectric.buildActivity(OTPConfirmActivity::class.java, open)
            .also { screens += it }.setup().get()
    }
}
