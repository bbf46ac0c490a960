package xyz.be.delivery.ui.addnote

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.backend.Delivery
import xyz.be.core.data.repository.UserRepository
import xyz.be.customer.R
import xyz.be.delivery.DeliveryJobs
import xyz.be.transport.TransportJobs.await
import xyz.be.delivery.ui.addnote.invoice.InvoiceListActivity
import xyz.be.model.user.Invoice
import xyz.be.transport.BackendRule

/**
 * The VAT invoice of an order in progress (InvoiceListActivity, as the trip screen opens it) with
 * the user's saved company invoice, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class InvoiceJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private val orders get() = Delivery.of(backend.server)

    @get:Rule val compose = createEmptyComposeRule()

    @Before fun signIn() = DeliveryJobs.signIn()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun theOrdersInvoiceIsIssuedToTheSavedCompany() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        GlobalContext.get().get<UserRepository>()
            .saveInvoices(listOf(Invoice("77", "Be Group", "1 Le Duan", "0312345678", "acc@be.xyz")))
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The trip screen's VAT invoice row, tapped where it is drawn, opens the invoice list.
        val screen = DeliveryJobs.openFromTrip(screens, order, R.id.tv_invoice_action, InvoiceListActivity::class.java)

        await {
            runCatching {
                compose.onNodeWithTag("text_invoice_info", useUnmergedTree = true).performClick()
            }.getOrNull()
        }
        compose.onNodeWithText(context.getString(R.string.text_invoice_comfirm)).performClick()
        await { screen.isFinishing.takeIf { it } }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("issueInvoice", false))
        assertEquals(77, orders.invoiceOf(order))
    }
}
