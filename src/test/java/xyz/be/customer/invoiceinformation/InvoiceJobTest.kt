package xyz.be.customer.invoiceinformation

import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import xyz.be.customer.R
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import xyz.be.customer.invoiceinformation.activity.InvoiceInformationActivity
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
 * The company invoice details form (InvoiceInformationActivity, and its view model as the app's
 * Koin makes it), for a user signed in against the backend stand-in.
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

    @get:Rule val compose = createEmptyComposeRule()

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

    /** Opens the form as the profile menu does, types [fields] (field tag to text) and taps save. */
    private fun fillAndSave(vararg fields: Pair<String, String>) {
        val screen = Robolectric.buildActivity(InvoiceInformationActivity::class.java).setup()
        fields.forEach { (tag, text) -> compose.onNodeWithTag("xyz.be.customer:id/$tag").performTextReplacement(text) }
        compose.onNodeWithText(screen.get().getString(R.string.invoice_save_information)).performClick()
        await { screen.get().takeIf { it.isFinishing } }
        screen.pause().stop().destroy()
    }

    @Test
    fun theFirstSaveCreatesTheInvoiceAndTheNextOneEditsIt() {
        fillAndSave("etCompanyName" to "Be Group", "etCompanyAddress" to "1 Tran Hung Dao", "etTaxNo" to "0312345678", "etEmailReceiver" to "ap@be.xyz")
        assertEquals(listOf(listOf("Be Group", "1 Tran Hung Dao", "0312345678", "ap@be.xyz")), saved())
        val id = Data.getUserData()!!.invoices.single().id

        // The form opens filled with the saved invoice; a changed name and address edit it.
        fillAndSave("etCompanyName" to "Be Group JSC", "etCompanyAddress" to "2 Le Loi")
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
