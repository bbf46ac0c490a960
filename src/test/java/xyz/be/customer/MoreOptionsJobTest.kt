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
 * customer-app: more options of a trip (MoreOptionsActivity's view model, as Koin makes it): the
 * "save the invoice for the next trips" setting is read, turned on and read back on.
 */
@RunWith(RobolectricTestRunner::class)
class MoreOptionsJobTest {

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
    fun theSaveInvoiceSettingIsTurnedOn() {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>()
            .verifyOtpForRegistration(backend.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        koin.get<UserManager>().updateToken(
            JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token"))
        val options: MoreOptionViewModel = koin.get()

        options.fetchConfigSaveInvoice()
        assertEquals(false, await { options.invoiceSuccess.value?.peekContent() }.isSaveInvoice)
        options.setConfigSaveInvoice(true)
        await { options.setConfigInvoiceSuccess.value?.peekContent() }
        val first = options.invoiceSuccess.value
        options.fetchConfigSaveInvoice()
        assertEquals(true, await { options.invoiceSuccess.value?.takeIf { it !== first }?.peekContent() }.isSaveInvoice)
    }
}
