package xyz.be.transport.presentation.in_trip_invoice

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.robolectric.android.controller.ActivityController
import xyz.be.customer.store.RemoteConfigStore
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import xyz.be.backend.Transport
import xyz.be.core.AppNavigator
import xyz.be.customer.R
import xyz.be.customer.invoiceinformation.uistate.InvoiceInformation
import xyz.be.customer.invoiceinformation.viewmodel.InvoiceInformationViewModel
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.in_trip_invoice.activity.InTripInvoiceActivity

/** The trip's e-invoice screen, opened by the navigator as the trip's options open it. */
@RunWith(RobolectricTestRunner::class)
class InTripInvoiceJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    /** The trip's invoice screen, opened once the signed-in customer has saved the invoice Be Group and it is shown. */
    private fun invoiceScreen(alreadyAsked: Boolean): InTripInvoiceActivity {
        val koin = GlobalContext.get()
        // The app's start has applied its remote config defaults; then the e-invoice switch, as Remote Config turns it
        // on
        TransportJobs.await(compose) { koin.get<RemoteConfigStore>().isEnableRecommendRoute().takeIf { it } }
        koin.get<RemoteConfigStore>().setEnableEInvoice(true)
        val form = koin.get<InvoiceInformationViewModel>()
        form.setInvoiceInformation(InvoiceInformation("Be Group", "1 Tran Hung Dao", "0312345678", "ap@be.xyz"))
        form.loadInvoices()
        TransportJobs.await(compose) { form.getCreateSuccess().value }
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        koin.get<AppNavigator>().toInvoiceRequest(host, 9005, alreadyAsked)
        val screen = Robolectric.buildActivity(
            InTripInvoiceActivity::class.java,
            shadowOf(host).nextStartedActivity
        ).also { screens += it }.setup().get()
        TransportJobs.await(compose) {
            compose.onAllNodes(
                androidx.compose.ui.test.hasText("Be Group")
            ).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        return screen
    }

    @Test
    fun anInvoiceIsAskedForThisTripAndTheNextOnes() {
        compose.mainClock.autoAdvance = false
        val token = backend.signIn()
        val screen = invoiceScreen(false)

        TransportJobs.awaitLoaded(compose)
        compose.onNodeWithTag("ivInvoiceNextTrip").performClick()

        TransportJobs.settle(compose)
        TransportJobs.await(compose) { Transport.of(backend.server).savesInvoiceNextTrip(token).takeIf { it } }
        TransportJobs.awaitLoaded(compose)
        compose.onNodeWithTag("ivInvoiceCheck").performClick()
        TransportJobs.settle(compose)
        TransportJobs.tap(
            compose,
            compose.onNodeWithText(screen.getString(R.string.intrip_request_invoice_btn_confirm))
        )

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("request_e_invoiced", false))
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("invoice_next_trip", false))
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun aTripAlreadyInvoicedOptsOutOfItsInvoice() {
        compose.mainClock.autoAdvance = false
        // A customer of their own: the class's backend keeps the invoice that the other case creates
        backend.signIn("0912000555")
        // The trip's invoice was already asked for
        val screen = invoiceScreen(true)
        TransportJobs.awaitLoaded(compose)

        // The customer unticks the invoice and confirms
        TransportJobs.tapDrawn(compose, compose.onNodeWithTag("ivInvoiceCheck"))
        TransportJobs.tapDrawn(compose, compose.onNodeWithTag("btnConfirm"))

        assertTrue("confirming the opt-out left the screen open", screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertFalse(shadowOf(screen).resultIntent.getBooleanExtra("request_e_invoiced", true))
    }
}
