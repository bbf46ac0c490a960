/*
 * Drives the cancel screen, opened from an order's trip screen, through three outcomes: an
 * accepted order is redispatched with a reason, an order with no driver yet is cancelled, and
 * "Keep waiting" keeps the driver. Each test places its own order on the class-wide backend, opens
 * the screen with open(), taps a reason and a button in Compose, and waits until the activity
 * finishes. It then checks the result intent and the status and reason that the backend holds for
 * that order. readable() finds a button and checks the contrast of its drawn words, which is why
 * the class renders natively at a fixed screen size.
 */
package xyz.be.delivery.ui.cancel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.core.graphics.ColorUtils
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import xyz.be.backend.Delivery
import xyz.be.delivery.DeliveryJobs
import xyz.be.customer.R
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/**
 * Cancel and redispatch with a reason (CancelDeliveryActivity, opened by the trip screen's drawn "Cancel order")
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CancelJobTest {

    /**
     * A single backend serves every test of the class, so each test acts only on the order id that
     * its own placeOrder call returns.
     */
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /**
     * A getter is evaluated on each use, so Delivery.of is called only inside the tests, after the
     * class rule has started.
     */
    private val orders get() = Delivery.of(backend.server)

    @get:Rule val compose = createEmptyComposeRule()

    @Before fun signIn() = DeliveryJobs.signIn()

    /** The cancel screen that the order's trip screen opens from its "Cancel order" drawn under [cancel]. */
    private fun open(orderId: Int, cancel: Int): Activity =
        DeliveryJobs.openFromTrip(screens, orderId, cancel, CancelDeliveryActivity::class.java, "Cancel order")

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aLateDriverIsReplacedWithTheReasonGiven() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        // The order's detail draws its cancel.
        val screen = open(order, R.id.btnCancel)

        // The reasons are shown only after the screen has loaded, so the click is retried:
        // runCatching turns a missing node into null, and await keeps asking until the block gives
        // a value.
        await { runCatching { compose.onNodeWithText("The driver is too far away").performClick() }.getOrNull() }
        compose.onNodeWithText("Cancel the order").performClick()
        // takeIf turns false into null, so await waits until the activity is finishing.
        await { screen.isFinishing.takeIf { it } }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals("finding_driver_screen", result.getStringExtra("key_status_mode"))
        assertEquals("The driver is too far away", result.getStringExtra("key_status_mode_note"))
        // The backend is checked as well as the intent: status 0 and the tapped reason are stored
        // against the order.
        assertEquals(0, orders.statusOf(order))
        assertEquals("The driver is too far away", orders.cancelReasonOf(order))
    }

    @Test
    fun anOrderStillFindingADriverIsCancelledFromItsSheet() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        // The finding sheet draws its cancel row.
        val screen = open(order, R.id.tvCancelFindingDriver)

        // Only the node's existence is awaited here, because the tap itself goes through tapDrawn
        // at the place where the node is drawn.
        val reason = await { runCatching { compose.onNodeWithText("I changed my mind").assertExists() }.getOrNull() }
        TransportJobs.tapDrawn(compose, reason)
        // readable throws when the button is absent and also when its contrast is below 4.5:1.
        // Both failures become null under runCatching, so a low contrast is retried instead of
        // failing at once.
        val cancel = await { runCatching { readable("Cancel the order") }.getOrNull() }
        TransportJobs.tapDrawn(compose, cancel)
        await { screen.isFinishing.takeIf { it } }
        // Without an accepted driver, cancelling leaves status 5, unlike the 0 of the redispatch
        // test.
        assertEquals(5, orders.statusOf(order))
        assertEquals("I changed my mind", orders.cancelReasonOf(order))
    }

    @Test
    fun keepWaitingLeavesTheOrderWithItsDriver() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        val screen = open(order, R.id.btnCancel)

        TransportJobs.tapDrawn(compose, await { runCatching { readable("Keep waiting") }.getOrNull() })
        await { screen.isFinishing.takeIf { it } }
        assertEquals("waiting_driver_screen", shadowOf(screen).resultIntent.getStringExtra("key_status_mode"))
        // Keeping the driver leaves status 1, and the result mode sends the trip screen back to
        // waiting.
        assertEquals(1, orders.statusOf(order))
    }

    /** The button drawn with [words], once they stand out from its fill as drawn (at least 4.5:1). */
    private fun readable(words: String): SemanticsNodeInteraction {
        val node = compose.onNodeWithText(words)
        val text = node.fetchSemanticsNode()
        // The view of the ViewRootForTest hosts the whole Compose tree; drawing it into a bitmap
        // gives the pixels as rendered, which needs the class's NATIVE graphics mode.
        val root = (text.root as ViewRootForTest).view
        val drawn = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val at = text.boundsInRoot
        // The bounds are floats in root pixels, and truncation gives the rectangle that is read
        // from the bitmap; for example, a left of 40.7 becomes 40.
        val (x, y, w, h) = listOf(at.left, at.top, at.width, at.height).map { it.toInt() }
        val pixels = IntArray(w * h).also { drawn.getPixels(it, 0, w, x, y, w, h) }
        // The button's fill beside its words.
        val fill = drawn.getPixel(x - 8, y + h / 2)
        // The darkest pixel in the text's box stands for the words. A node with zero width or
        // height gives an empty array, and minBy then throws, which the callers' runCatching turns
        // into another wait.
        assertTrue(ColorUtils.calculateContrast(pixels.minBy { ColorUtils.calculateLuminance(it) }, fill) >= 4.5)
        return node
    }
}
