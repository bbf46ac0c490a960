/*
 * Opens the terms screen from createIntent(context, false) and waits for its content. It follows
 * the link to the web page activity and closes that page with the toolbar arrow. It then confirms
 * with the understood button and expects the terms screen to finish with RESULT_OK. The web page
 * is built from the exact intent that the terms screen started, so the test checks both the url
 * that was sent and the url that the WebView loaded.
 */
package xyz.be.delivery.ui.imcontract

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.customer.R
import xyz.be.delivery.DeliveryJobs
import xyz.be.transport.TransportJobs.await
import xyz.be.delivery.ui.history.activity.DeliveryWebViewActivity
import xyz.be.transport.BackendRule

/**
 * The delivery terms (TaCConditionScreen with TNCScreen) against the backend stand-in, and the
 * web page that its link opens (DeliveryWebViewActivity).
 */
@RunWith(RobolectricTestRunner::class)
class TermsJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Before fun signIn() = DeliveryJobs.signIn()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theTermsLoadTheirLinkOpensTheWebPageAndUnderstoodCloses() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val screen = Robolectric.buildActivity(TaCConditionScreen::class.java, createIntent(context, false))
            .also { screens += it }.setup().get()

        // The terms arrive after the screen has opened, so only the title is awaited; the later
        // texts are checked directly.
        await { runCatching { compose.onNodeWithText("Delivery terms").assertExists() }.getOrNull() }
        compose.onNodeWithText("Cash and valuables").assertExists()
        compose.onNodeWithText("Read the full terms of service").performClick()
        compose.waitForIdle()
        // nextStartedActivity is null until the click has started the page, so await polls for it.
        val page = await { shadowOf(screen).nextStartedActivity }
        assertEquals(DeliveryWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://be.xyz/delivery/terms?lang=en", page.getStringExtra("url"))

        // Building the page from the captured intent passes its url extra to the WebView
        // unchanged; lastLoadedUrl on the shadow shows what was loaded.
        val web = Robolectric.buildActivity(DeliveryWebViewActivity::class.java, page)
            .also { screens += it }.setup().get()
        val webView = web.findViewById<WebView>(R.id.webView)
        assertEquals("https://be.xyz/delivery/terms?lang=en", shadowOf(webView).lastLoadedUrl)
        // The page's toolbar shows its back arrow, which closes the page.
        val toolbar = web.findViewById<Toolbar>(R.id.toolbarDelivery)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The arrow finishes only the web page, while the terms screen stays up for the
        // confirmation below.
        assertTrue(web.isFinishing)

        // The button's words come from the string resource, so the tap follows the resource rather
        // than a literal.
        compose.onNodeWithText(context.getString(R.string.da_hieu)).performClick()
        compose.waitForIdle()
        await { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
