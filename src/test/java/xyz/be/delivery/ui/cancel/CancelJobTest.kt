package xyz.be.delivery.ui.cancel

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.backend.Delivery
import xyz.be.delivery.DeliveryJobs
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * Cancel and redispatch with a reason (CancelDeliveryActivity, as the trip screen opens it) against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CancelJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private val orders get() = Delivery.of(backend.server)

    @get:Rule val compose = createEmptyComposeRule()

    @Before fun signIn() = DeliveryJobs.signIn()

    private fun open(orderId: Int, hasVehicle: Boolean): Activity = Robolectric.buildActivity(
        CancelDeliveryActivity::class.java,
        CancelDeliveryActivity.newIntent(
            orderId,
            orderId * 10,
            1008,
            hasVehicle,
            ApplicationProvider.getApplicationContext()
        )
    ).also { screens += it }.setup().get()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aLateDriverIsReplacedWithTheReasonGiven() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        val screen = open(order, true)

        await { runCatching { compose.onNodeWithText("The driver is too far away").performClick() }.getOrNull() }
        compose.onNodeWithText("Cancel the order").performClick()
        await { screen.isFinishing.takeIf { it } }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals("finding_driver_screen", result.getStringExtra("key_status_mode"))
        assertEquals("The driver is too far away", result.getStringExtra("key_status_mode_note"))
        assertEquals(0, orders.statusOf(order))
        assertEquals("The driver is too far away", orders.cancelReasonOf(order))
    }
}
