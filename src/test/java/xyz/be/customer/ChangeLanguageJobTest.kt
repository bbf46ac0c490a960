package xyz.be.customer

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
 * customer-app: change language through the screen's view model (as Koin makes it), against the
 * backend stand-in: a signed-in user's choice is taken, without a session it fails (the screen
 * then offers a retry).
 */
@RunWith(RobolectricTestRunner::class)
class ChangeLanguageJobTest {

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
    fun theChosenLanguageIsSentForTheSignedInUserOnly() {
        val koin = GlobalContext.get()
        val language: ChangeLanguageViewModel = koin.get()
        language.changeLanguage("en")
        assertEquals("en", (await { language.languageChangeFailed().value?.peekContent() } as ChangeLanguageFailed).locale)

        koin.get<BeUserRepository>().requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>()
            .verifyOtpForRegistration(backend.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        koin.get<UserManager>().updateToken(
            JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token"))
        language.changeLanguage("en")
        assertEquals("en", (await { language.languageChanged().value?.peekContent() } as ChangeLanguageSucceeded).locale)
    }
}
