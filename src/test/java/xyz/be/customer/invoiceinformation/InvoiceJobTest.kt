package xyz.be.customer.invoiceinformation

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.core.AppNavigator
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.invoiceinformation.activity.InvoiceInformationActivity
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs

/**
 * The company invoice details form (InvoiceInformationActivity, as the profile menu opens it) for a
 * user signed in against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class InvoiceJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        backend.signIn()
    }

    private fun saved() = Data.getUserData()!!.invoices.map {
        listOf(it.companyName, it.companyAddress, it.companyTaxNo, it.emailReceiver)
    }

    /** Opens the form as the profile menu does, types [fields] (field tag to text) and taps save. */
    private fun fillAndSave(vararg fields: Pair<String, String>): ActivityController<InvoiceInformationActivity> {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        GlobalContext.get().get<AppNavigator>().toHistoryScreen(host)
        val screen = Robolectric.buildActivity(
            InvoiceInformationActivity::class.java,
            shadowOf(host).nextStartedActivity
        ).also { screens += it }.setup()
        fields.forEach { (tag, text) -> compose.onNodeWithTag("xyz.be.customer:id/$tag").performTextReplacement(text) }
        compose.onNodeWithText(screen.get().getString(R.string.invoice_save_information)).performClick()
        return screen
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theFirstSaveCreatesTheInvoiceWhichANewStartKeepsAndTheNextSaveEditsIt() {
        val create = fillAndSave(
            "etCompanyName" to "Be Group",
            "etCompanyAddress" to "1 Tran Hung Dao",
            "etTaxNo" to "0312345678",
            "etEmailReceiver" to "ap@be.xyz"
        )
        TransportJobs.await { create.get().takeIf { it.isFinishing } }
        create.pause().stop().destroy()
        assertEquals(listOf(listOf("Be Group", "1 Tran Hung Dao", "0312345678", "ap@be.xyz")), saved())
        val id = Data.getUserData()!!.invoices.single().id

        // A new start of the app: the session in memory is gone, the stored token signs in again as the splash does.
        val users = GlobalContext.get().get<UserManager>()
        users.clearSession()
        users.refreshSession()
        assertEquals(listOf(listOf("Be Group", "1 Tran Hung Dao", "0312345678", "ap@be.xyz")), saved())

        // The form opens filled with the saved invoice; a changed name and address edit it.
        val edit = fillAndSave("etCompanyName" to "Be Group JSC", "etCompanyAddress" to "2 Le Loi")
        TransportJobs.await { edit.get().takeIf { it.isFinishing } }
        assertEquals(listOf(listOf("Be Group JSC", "2 Le Loi", "0312345678", "ap@be.xyz")), saved())
        assertEquals(id, Data.getUserData()!!.invoices.single().id)
    }

    @Test
    fun aRefusedInvoiceShowsTheServersMessageAndTheFormStays() {
        // A user with no invoice yet (the server keeps each user's).
        backend.signIn("0912000444")
        val screen = fillAndSave(
            "etCompanyName" to "Be Group",
            "etCompanyAddress" to "1 Tran Hung Dao",
            "etEmailReceiver" to "ap@be.xyz"
        )
        TransportJobs.await {
            compose.onAllNodesWithText(
                "Company name and tax number are required"
            ).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        assertFalse(screen.get().isFinishing)
        assertTrue(Data.getUserData()!!.invoices.isNullOrEmpty())
    }
}
