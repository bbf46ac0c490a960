/*
 * Opens the cancel screen straight from its intent, with no trip screen in front, and checks two
 * rules. A typed "Other reason" is refused until it is long enough. An order that the server
 * cancelled first shows the server's message and leaves the screen open. Each test places its own
 * order on the class-wide backend and reads the order's status and reason back from it.
 */
package xyz.be.delivery.ui.cancel

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.core.graphics.ColorUtils
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.backend.Delivery
import xyz.be.delivery.DeliveryJobs
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.drawnPixels

/**
 * The rules of the cancel screen: a typed reason needs two characters, and an order the server no
 * longer cancels shows the server's message and stays open.
 */
@RunWith(RobolectricTestRunner::class)
class CancelRulesTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private val orders get() = Delivery.of(backend.server)

    @get:Rule val compose = createEmptyComposeRule()

    @Before fun signIn() = DeliveryJobs.signIn()

    /**
     * setup() takes the activity through create, start and resume. Adding the controller to
     * screens lets close() end it after the test.
     */
    private fun open(orderId: Int): Activity = Robolectric.buildActivity(
        CancelDeliveryActivity::class.java,
        CancelDeliveryActivity.newIntent(
            orderId,
            orderId * 10,
            1008,
            false,
            ApplicationProvider.getApplicationContext()
        )
    ).also { screens += it }.setup().get()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun anOtherReasonIsSentOnceItHasTwoCharactersAndEndsTheOrder() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        val screen = open(order)

        await { runCatching { compose.onNodeWithText("Other reason").performClick() }.getOrNull() }
        // The chosen row draws its mark: a radio, filled in the text's dark colour, at the row's end.
        val chosen = hasText("Other reason") and isSelected()
        // The matcher needs both the text and the selected state, so the wait lasts until the
        // click has actually selected the row.
        val row = await { runCatching { drawnPixels(compose.onNode(chosen)) }.getOrNull() }
        val end = IntArray(row.width / 4 * row.height)
        // getPixels copies the right-hand quarter of the row at its full height. For a row 800 px
        // wide, that is a strip 200 px wide starting at x = 600, read with a stride of 200.
        row.getPixels(end, 0, row.width / 4, row.width - row.width / 4, 0, row.width / 4, row.height)
        // Any pixel in that strip with a luminance below 0.2 counts as the dark radio mark.
        assertTrue(end.any { ColorUtils.calculateLuminance(it) < 0.2 })
        compose.onNode(hasSetTextAction()).performTextInput("a")
        compose.onNodeWithText("Cancel the order").performClick()
        compose.waitForIdle()
        // With the single character "a", the tap sends nothing: after waitForIdle, the order is
        // still at status 0.
        assertEquals(0, orders.statusOf(order))
        // The input appends to the "a" already typed, so the field reads "at home", which is the
        // reason that the backend must record.
        compose.onNode(hasSetTextAction()).performTextInput("t home")
        compose.onNodeWithText("Cancel the order").performClick()
        await { screen.isFinishing.takeIf { it } }

        assertEquals("confirm_booking_screen", shadowOf(screen).resultIntent.getStringExtra("key_status_mode"))
        assertEquals(5, orders.statusOf(order))
        assertEquals("at home", orders.cancelReasonOf(order))
    }

    @Test
    fun anOrderAlreadyCancelledShowsTheServersMessage() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        val screen = open(order)
        await { runCatching { compose.onNodeWithText("I changed my mind").performClick() }.getOrNull() }
        // The server cancels the order after a reason is chosen and before the tap, so the
        // screen's request meets an order that can no longer be cancelled.
        orders.cancelByServer(order)

        compose.onNodeWithText("Cancel the order").performClick()
        await {
            runCatching { compose.onNodeWithText("This order can no longer be cancelled.").assertExists() }.getOrNull()
        }
        // The screen stays open with the message instead of finishing.
        assertFalse(screen.isFinishing)
    }
}
