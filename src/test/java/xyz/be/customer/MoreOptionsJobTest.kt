package xyz.be.customer

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.store.RemoteConfigStore
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: more options of a trip (MoreOptionsActivity, opened as the booking opens it, and its view model, as
 * Koin makes it): the "save the invoice for the next trips" setting is read, turned on and read back on; the screen
 * shows the note's label and the invoice row with their words, and a corporate trip takes the note, trip code and
 * purpose typed into it (a cash trip shows no trip code or purpose).
 */
@RunWith(RobolectricTestRunner::class)
class MoreOptionsJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    /** The screen as the booking opens it for a trip paid by [paymentMethod]. */
    private fun open(paymentMethod: Int): MoreOptionsActivity {
        val request = RideRequest()
        request.setSelectedOriginPaymentOption(PaymentOption(paymentMethod = paymentMethod))
        val intent: Intent = MoreOptionsActivity.createIntent(
            ApplicationProvider.getApplicationContext(), request, null, false, null, false, false
        )
        return Robolectric.buildActivity(MoreOptionsActivity::class.java, intent).also { screens += it }.setup().get()
    }

    /** The view under [root] that shows [text] on the screen. */
    private fun shown(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theSaveInvoiceSettingIsTurnedOn() {
        val koin = GlobalContext.get()
        backend.signIn(session = false)
        val options: MoreOptionViewModel = koin.get()

        options.fetchConfigSaveInvoice()
        assertEquals(false, await { options.invoiceSuccess.value?.peekContent() }.isSaveInvoice)
        options.setConfigSaveInvoice(true)
        await { options.setConfigInvoiceSuccess.value?.peekContent() }
        val first = options.invoiceSuccess.value
        options.fetchConfigSaveInvoice()
        assertEquals(true, await { options.invoiceSuccess.value?.takeIf { it !== first }?.peekContent() }.isSaveInvoice)
    }

    @Test
    fun aCorporateTripTakesTheNoteTripCodeAndPurposeTypedOnTheScreen() {
        backend.signIn()
        // The app's start has applied its remote config defaults; then the e-invoice switch, as Remote Config turns it on.
        val config = GlobalContext.get().get<RemoteConfigStore>()
        await { config.isEnableRecommendRoute().takeIf { it } }
        config.setEnableEInvoice(true)
        // A cash trip: the invoice row with its words, no trip code or purpose.
        val cash = open(1)
        assertNotNull(shown(cash.window.decorView, cash.getString(R.string.invoice_request)))
        assertFalse(cash.findViewById<View>(R.id.edt_trip_code).isShown)
        assertFalse(cash.findViewById<View>(R.id.edt_purpose).isShown)

        val screen = open(18)
        assertNotNull(shown(screen.window.decorView, screen.getString(R.string.confirm_pickup_input_notes_title)))
        val typed = listOf(R.id.etNotes to "Gate 2", R.id.edt_trip_code to "TRIP-7", R.id.edt_purpose to "Visit")
        for ((field, text) in typed) {
            val input = screen.findViewById<EditText>(field)
            TransportJobs.tapDrawn(input)
            input.setText(text)
        }
        TransportJobs.tapDrawn(screen.findViewById(R.id.btnSubmit))
        await { screen.isFinishing.takeIf { it } }
        val result = shadowOf(screen).resultIntent.getParcelableExtra<RideRequest>("ride_request")!!
        assertEquals(
            listOf("Gate 2", "TRIP-7", "Visit"),
            listOf(result.note, result.corporateNote?.tripCode, result.corporateNote?.purpose)
        )
    }
}
