/*
 * Checks three links with ValidDeepLinkViewModel, resolved from Koin after coreClient is given
 * empty strings. For each link, check waits until the model's isValidLiveData has a value, or
 * until ten seconds pass, and then returns that value, or null if none came.
 */
package xyz.be.core.ui.webview

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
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
        backend.coreClient("", "")
    }

    private fun check(url: String): Boolean? {
        val model: ValidDeepLinkViewModel = GlobalContext.get().get()
        model.checkDeepLinkValid(url)
        val end = System.currentTimeMillis() + 10_000
        // Each round runs the main looper's tasks up to 10 ms ahead and then sleeps 10 ms, so a
        // reply that arrives on another thread can still post its result.
        while (model.isValidLiveData.value == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        return model.isValidLiveData.value
    }

    @Test
    fun aLinkOfTheAppOpensAndOthersAreRefused() {
        // An https link on a subdomain passes; a host that only starts with the same name, and a
        // plain http link, are both refused.
        assertEquals(true, check("https://promo.be.xyz/summer?ref=home"))
        assertEquals(false, check("https://be.xyz.phish.example/login"))
        assertEquals(false, check("http://be.xyz/plain"))
    }
}
