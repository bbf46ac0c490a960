/*
 * Each test opens WebViewActivity, either through open() or from a Flutter page's channel call,
 * and then judges it through Robolectric's web view shadow. lastLoadedUrl tells whether a URL was
 * loaded at all. The client, chrome client and download listener are taken from the shadow and
 * called directly, as a device's web engine would call them. Dialogs come from ShadowDialog,
 * started screens from nextStartedActivity, and buttons are pressed with
 * TransportJobs.tapDebounced. Every controller goes into screens and is closed after its test.
 */
package xyz.be.customer

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs

/**
 * customer-app: the web view (WebViewActivity with key_web_url, as DeepLinkMapper opens it): a link
 * the backend finds safe is loaded and its menu dialog shares it; an unsafe link is not loaded, nor
 * one that comes to the open screen; the bar's back arrow goes back a page; only the page shown gets
 * the camera; a link to a file is downloaded.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewJobTest {

    /**
     * A single BackendRule for the whole class; the annotations put the ClassRule on a static
     * getter for JUnit.
     */
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /**
     * The controller is added to screens before setup() runs, so a screen whose setup throws is
     * still closed after the test.
     */
    private fun open(url: String) = Robolectric.buildActivity(WebViewActivity::class.java,
        Intent(
            ApplicationProvider.getApplicationContext<Context>(),
            WebViewActivity::class.java
        ).putExtra("key_web_url", url)
    ).also { screens += it }.setup().get()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aSafePageIsLoadedAndItsMenuSharesIt() {
        val screen = open("https://help.be.xyz/terms")
        val web = screen.findViewById<WebView>(R.id.webView)
        val loaded = await { shadowOf(web).lastLoadedUrl }
        // Only the prefix is checked, so anything the screen adds after the given URL still
        // passes; the first argument prints the real URL on failure.
        assertTrue(loaded, loaded.startsWith("https://help.be.xyz/terms"))

        TransportJobs.tapDebounced(screen.findViewById<View>(R.id.imgMore))
        // The cast fails if any other dialog was shown after the menu.
        val menu = ShadowDialog.getLatestDialog() as WebViewDialog
        TransportJobs.tapDebounced(menu.findViewById<View>(R.id.btnShare))

        val share = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must equal the URL the web view loaded, not merely the one passed in.
        assertEquals(loaded, share.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse(menu.isShowing)
    }

    @Test
    fun aFlutterPagesLinkIsCheckedAndLoaded() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The page is opened with newIntent, and the test then plays Flutter's side by invoking
        // the method on the host engine's messenger, with one map as its argument list.
        val page = Robolectric.buildActivity(FlutterContainerActivity::class.java,
            FlutterContainerActivity.newIntent(context, "loyalty", mapOf("tab" to 1)))
                .also { screens += it }.setup().get()
        MethodChannel(page.hostFlutterEngine.dartExecutor.binaryMessenger, "xyz.be.flutter.io/channel/loyalty")
            .invokeMethod(
                "actionLoadWebViewNativeScreen",
                arrayListOf(mapOf("title" to "Help", "url" to "https://help.be.xyz/faq"))
            )
        val opened = shadowOf(page).nextStartedActivity
        // The intent the page started is built into a real WebViewActivity, so that screen's own
        // link check runs on the FAQ URL.
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, opened).also { screens += it }.setup().get()
        val loaded = await { shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl }
        assertTrue(loaded, loaded.startsWith("https://help.be.xyz/faq"))
    }

    @Test
    fun anUnsafeLinkIsNotLoaded() {
        // The host begins with be.xyz but sits under example.com, and the test expects it to be
        // refused.
        val screen = open("https://be.xyz.example.com/login")
        val web = screen.findViewById<WebView>(R.id.webView)
        // A showing dialog is taken as the sign that the link was refused; the next line then
        // checks that nothing was loaded.
        await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertNull(shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aLinkThatComesToTheOpenScreenIsCheckedToo() {
        val screen = open("https://help.be.xyz/terms")
        val web = screen.findViewById<WebView>(R.id.webView)
        val loaded = await { shadowOf(web).lastLoadedUrl }
        // screens.last() is this screen's controller; newIntent hands the second link to the
        // running activity through onNewIntent.
        screens.last().newIntent(
            Intent(screen, WebViewActivity::class.java).putExtra("key_web_url", "https://be.xyz.example.com/login")
        )
        await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // lastLoadedUrl is unchanged, so the refused link did not replace the page on show.
        assertEquals(loaded, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun theBarsBackArrowTakesASecondPageBack() {
        val screen = open("https://help.be.xyz/terms")
        val web = screen.findViewById<WebView>(R.id.webView)
        val first = await { shadowOf(web).lastLoadedUrl }
        // Robolectric's web view keeps no history of its own: the two pages go in it as a device's would.
        shadowOf(web).pushEntryToHistory(first)
        shadowOf(web).pushEntryToHistory("https://help.be.xyz/faq")
        // The web view client's page-load callbacks run as after a finished load on a device.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        web.loadUrl("https://help.be.xyz/faq")
        // The bar's arrow must step the web view back to the previous history entry rather than
        // close the screen.
        TransportJobs.tapDebounced(screen.findViewById<TopActionBar>(R.id.topActionBar).imgBack)
        assertEquals(first, web.url)
    }

    @Test
    fun onlyThePageShownGetsTheCamera() {
        val screen = open("https://help.be.xyz/terms")
        val web = screen.findViewById<WebView>(R.id.webView)
        await { shadowOf(web).lastLoadedUrl }
        // ask returns true if the chrome client grants video capture, false if it denies it, and
        // null if it does neither.
        fun ask(origin: String): Boolean? {
            var granted: Boolean? = null
            shadowOf(web).webChromeClient.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
                override fun grant(resources: Array<String>) { granted = RESOURCE_VIDEO_CAPTURE in resources }
                override fun deny() { granted = false }
            })
            return granted
        }
        // Only an origin on the shown page's host gets the camera; a foreign origin is denied.
        assertEquals(true, ask("https://help.be.xyz/"))
        assertEquals(false, ask("https://video.example.com/"))
    }

    @Test
    fun aLinkToAFileStartsItsDownload() {
        val screen = open("https://help.be.xyz/terms")
        val web = screen.findViewById<WebView>(R.id.webView)
        await { shadowOf(web).lastLoadedUrl }
        // The page's link to a file, tapped: the web view hands it to its download listener (Android 15 here).
        shadowOf(web).downloadListener.onDownloadStart("https://help.be.xyz/invoice.pdf", "Mozilla/5.0",
            "attachment; filename=invoice.pdf", "application/pdf", 1024)
        // A count of 1 means the listener queued exactly one DownloadManager request for the file.
        assertEquals(1, shadowOf(screen.getSystemService(DownloadManager::class.java)).requestCount)
    }
}
