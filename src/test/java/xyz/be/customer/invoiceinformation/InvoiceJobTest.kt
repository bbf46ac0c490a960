package xyz.be.customer.invoiceinformation

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import xyz.be.backend.Backend
import xyz.be.customer.Data
import xyz.be.customer.datastructure.UserData
import xyz.be.customer.invoiceinformation.uistate.InvoiceInformation
import xyz.be.customer.invoiceinformation.viewmodel.InvoiceInformationViewModel
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.utils.JsonConverter

/**
 * The company invoice details form: its view model, made from Koin as the app's definition makes
 * it, against the backend stand-in.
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

    @Before
    fun setUp() {
        loadKoinModules(module {
            single { OkHttpClient() }
            // What the app's BeJsonConverter (customer-app) does: the part's GsonUtils.
            single<JsonConverter> {
                object : JsonConverter {
                    override fun <T> fromJson(json: String, clazz: Class<T>): T? = clazz.cast(GsonUtils.fromJson(json, clazz))
                    override fun toJson(obj: Any): String = GsonUtils.toJson(obj) ?: ""
                }
            }
            single<ClientInfoFactory> {
                object : ClientInfoFactory {
                    override fun create() = ClientInfo(
                        "token-invoice", "fcm-1", "op-1", "client-1", "42", "", "", "", "", false, "", "", "en",
                        "device-1", "0", "Pixel", false, 0, "xyz.be.customer", "2.6.121", 836, "15", 35,
                        21.03, 105.85, "wifi", "Viettel", "ad-1", "session-1"
                    )
                }
            }
        })
        val koin = GlobalContext.get()
        // As the app's InvoiceInformationViewModelDefinition (internal to the app) makes it.
        form = InvoiceInformationViewModel(jsonConverter = koin.get(), generalRepository = koin.get(), userRepository = koin.get())
        Data.setUserData(UserData())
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
