package xyz.be.customer

import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: more options of a trip (MoreOptionsActivity's view model, as Koin makes it): the
 * "save the invoice for the next trips" setting is read, turned on and read back on.
 */
@RunWith(RobolectricTestRunner::class)
class MoreOptionsJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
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
}
