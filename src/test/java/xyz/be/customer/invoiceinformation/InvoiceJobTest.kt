package xyz.be.customer.invoiceinformation

import java.util.concurrent.TimeUnit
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
import org.json.JSONObject
import xyz.be.core.user.UserManager
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result
import xyz.be.customer.Data
import xyz.be.customer.invoiceinformation.uistate.InvoiceInformation
import xyz.be.customer.invoiceinformation.viewmodel.InvoiceInformationViewModel

/**
 * The company invoice details form: its view model as the app's Koin makes it, for a user signed
 * in against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class InvoiceJobTest {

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

    private lateinit var form: InvoiceInformationViewModel

    /** Logs in by OTP through the app's repositories, keeps the token as the OTP screen does and loads the user. */
    @Before
    fun signIn() {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>()
            .verifyOtpForRegistration(backend.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        val token = JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token")
        koin.get<UserManager>().updateToken(token)
        koin.get<UserManager>().refreshSession()
        assertEquals("+84", Data.getUserData()?.countryCode)
        form = koin.get()
    }

    /** Runs the main looper until [value] gives non-null, for up to ten seconds. */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun saved() = Data.getUserData()!!.invoices.map { listOf(it.companyName, it.companyAddress, it.companyTaxNo, it.emailReceiver) }

    @Test
    fun theFirstSaveCreatesTheInvoiceAndTheNextOneEditsIt() {
        form.setInvoiceInformation(InvoiceInformation("Be Group", "1 Tran Hung Dao", "0312345678", "ap@be.xyz"))
        form.loadInvoices()
        await { form.getCreateSuccess().value }
        assertEquals(listOf(listOf("Be Group", "1 Tran Hung Dao", "0312345678", "ap@be.xyz")), saved())
        val id = Data.getUserData()!!.invoices.single().id

        form.setInvoiceInformation(InvoiceInformation("Be Group JSC", "2 Le Loi", "0312345678", "ap@be.xyz"))
        form.loadInvoices()
        await { form.getUpdateSuccess().value }
        assertEquals(listOf(listOf("Be Group JSC", "2 Le Loi", "0312345678", "ap@be.xyz")), saved())
        assertEquals(id, Data.getUserData()!!.invoices.single().id)
    }

    @Test
    fun aRefusedInvoiceReportsTheServersFlagAndMessage() {
        form.setInvoiceInformation(InvoiceInformation("", "1 Tran Hung Dao", "", "ap@be.xyz"))
        form.loadInvoices()
        val failure = await { form.getCreateFailure().value }.take()!!
        assertEquals(103, failure.flag)
        assertEquals("Company name and tax number are required", failure.message)
        assertTrue(Data.getUserData()!!.invoices.isNullOrEmpty())
    }
}
