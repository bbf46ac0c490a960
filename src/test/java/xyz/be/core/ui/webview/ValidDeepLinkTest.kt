package xyz.be.core.ui.webview

import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory
import java.util.concurrent.TimeUnit
import xyz.be.transport.BackendRule

/**
 * The web view's check of a link before it opens it (ValidDeepLinkViewModel, as WebViewActivity
 * gets it from core's Koin module) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ValidDeepLinkTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @Before
    fun setUp() {
        loadKoinModules(module {
            single { OkHttpClient() }
            single<ClientInfoFactory> {
                object : ClientInfoFactory {
                    override fun create() = ClientInfo(
                        "", "fcm-1", "op-1", "client-1", "", "", "", "", "", false, "", "", "en",
                        "device-1", "0", "Pixel", false, 0, "xyz.be.customer", "2.6.121", 836, "15", 35,
                        21.03, 105.85, "wifi", "Viettel", "ad-1", "session-1"
                    )
                }
            }
        })
    }

    private fun check(url: String): Boolean? {
        val model: ValidDeepLinkViewModel = GlobalContext.get().get()
        model.checkDeepLinkValid(url)
        val end = System.currentTimeMillis() + 10_000
        while (model.isValidLiveData.value == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        return model.isValidLiveData.value
    }

    @Test
    fun aLinkOfTheAppOpensAndOthersAreRefused() {
        assertEquals(true, check("https://promo.be.xyz/summer?ref=home"))
        assertEquals(false, check("https://be.xyz.phish.example/login"))
        assertEquals(false, check("http://be.xyz/plain"))
    }
}
