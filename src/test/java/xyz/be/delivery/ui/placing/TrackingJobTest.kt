package xyz.be.delivery.ui.placing

import android.content.Intent
import android.graphics.PixelFormat
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import xyz.be.backend.Delivery
import xyz.be.customer.R
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.MapStandIn
import xyz.be.core.ui.maps.ui.model.DropOffOnMap
import com.google.android.gms.maps.model.LatLng
import xyz.be.model.type.EngagementStatus
import xyz.be.customer.FlutterContainerActivity
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import xyz.be.core.util.Utils
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.delivery.ui.addnote.invoice.InvoiceListActivity
import xyz.be.delivery.ui.main.DeliveryScreen

/**
 * Tracking an order whose driver has accepted it (PlaceOrderActivity, as the delivery screen and
 * the order pushes open it) against the backend stand-in: the driver card, and sharing the route;
 * the driver's route on the map, finding a driver, and the proof of delivery.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private val orders get() = Delivery.of(backend.server)

    @get:Rule val compose = createEmptyComposeRule()

    @Before fun signIn() = DeliveryJobs.signIn()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun theDriverIsShownAndTheRouteIsShared() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val screen = open(order)

        await { runCatching { compose.onNodeWithText("Driver $order", substring = true).assertExists() }.getOrNull() }
        compose.onNodeWithText("29B1-0$order", substring = true).assertExists()
        // Each text stands in its own place: the finding's status line is gone with the finding, each value of the
        // order sits beside its label, and the steps' labels stand apart.
        assertFalse(screen.findViewById<View>(R.id.tvStatusFindingDriver).isShown)
        for ((label, value) in listOf(R.id.titleBookingID to R.id.tvBookingID, R.id.titleDistance to R.id.tvDistance)) {
            val (l, v) = listOf(label, value).map { screen.findViewById<TextView>(it) }
            assertTrue(l.text.isNotBlank() && v.text.isNotBlank() && l.isShown && v.isShown)
            assertTrue(IntArray(2).also(l::getLocationInWindow)[0] + l.width <= IntArray(2).also(v::getLocationInWindow)[0])
        }
        val head = screen.findViewById<View>(R.id.head_status)
        val top = IntArray(2).also(head::getLocationInWindow)[1]
        val steps = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().map { it.boundsInWindow }.filter { it.top >= top && it.bottom <= top + head.height }
        assertTrue(steps.isNotEmpty())
        for (a in steps) for (b in steps) assertTrue(a === b || !a.overlaps(b))

        await {
            runCatching {
                compose.onNodeWithText(context.getString(R.string.pad_sharing_order)).assertExists()
            }.getOrNull()
        }.performClick()
        val share = await { shadowOf(screen).nextStartedActivity }
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://be.xyz/track/$order"))

        // Dragged up by its driver card, the order's sheet lies over the buttons behind it (the language, Create new
        // order, Share) with an opaque surface.
        val sheet = screen.findViewById<View>(R.id.contentPlaceOrder)
        TransportJobs.drag(compose, compose.onNodeWithText("Driver $order", substring = true), -sheet.rootView.height / 2f)
        val drawn = TransportJobs.drawnRect(sheet)
        val buttons = listOf(R.id.btnLocale, R.id.btnNewOrder, R.id.btnSharing).map { screen.findViewById<View>(it) }
            .filter { it.isShown }
        assertTrue(buttons.isNotEmpty() && buttons.all { drawn.contains(TransportJobs.drawnRect(it)) })
        assertEquals(PixelFormat.OPAQUE, sheet.background?.opacity)
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLongContactNameGivesWayToThePhone() {
        // The order's contact shows its whole phone within its row; only a long name is cut with an ellipsis.
        for (contact in listOf("Minh", "Nguyen Phuoc Buu Long Hoang Thi Kim Ngan")) {
            val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", contact, "0987654321")
            orders.acceptByDriver(order)
            val row = open(order).findViewById<View>(R.id.itemPickup).findViewById<View>(R.id.tvTitleDeliveryPlace)
            val (name, phone) = listOf(R.id.tvCommonDisplayName, R.id.tvCommonPhone).map { row.findViewById<TextView>(it) }
            await { phone.takeIf { it.text.toString() == "0987654321" && name.text.toString() == contact && it.width > 0 } }
            val right = { v: View -> TransportJobs.drawnRect(v).right }
            assertTrue(right(phone) <= right(row) && right(row) <= row.rootView.width && phone.layout.getEllipsisCount(0) == 0)
            assertEquals(contact.length > 4, name.layout.getEllipsisCount(0) > 0)
        }
    }

    @Test
    fun theDriversRouteIsDrawnOnTheMap() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        val screen = open(order)
        // The map of Play services is ready (its renderer stood in).
        screen.onMapReady(MapStandIn().map)
        await { screen.polylineMerge.size().takeIf { it > 0 } }
    }

    /** The drop-offs on the map change: the label of one that is no longer among them leaves the map. */
    @Test
    fun theLabelOfADropOffNoLongerListedLeavesTheMap() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        val screen = open(order)
        val map = MapStandIn().also { screen.onMapReady(it.map) }
        // Each drop-off with the editable label (showInfo 2).
        fun stop(id: Long) = DropOffOnMap(id, 21.02, 105.84 + id / 100.0, 0, 1, "Stop $id", 2)
        val labels = { map.markers.count { it.title == "change_drop_off" } }
        screen.updateDropOffMarkers(listOf(stop(1)))
        ShadowLooper.idleMainLooper()
        assertEquals(1, labels())
        screen.updateDropOffMarkers(listOf(stop(2)))
        ShadowLooper.idleMainLooper()
        assertEquals(1, labels())
    }

    /** A drop-off labelled with its name gets the label and, under it, the label's arrow (a marker drawn at z 3). */
    @Test
    fun aNamedDropOffIsLabelledWithItsArrow() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        val screen = open(order)
        val map = MapStandIn().also { screen.onMapReady(it.map) }
        screen.updateDropOffMarkers(listOf(DropOffOnMap(1, 21.02, 105.85, 0, 1, "Stop 1", 1)))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(4f, 3f), map.markers.filter { it.title == "drop-Stop 1" || it.title == "" }.map { it.zIndex })
    }

    /** The pick-up, labelled with its address, moves: the label's arrow (a marker drawn at z 3) moves with it. */
    @Test
    fun thePickUpsLabelMovesWithIt() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        val screen = open(order)
        val map = MapStandIn().also { screen.onMapReady(it.map) }
        val pickup = await { screen.viewModel.pickupMarkerData.value }.first
        val moved = LatLng(21.031, 105.851)
        for (at in listOf(pickup, moved)) {
            screen.viewModel.pickupMarkerData.value = Triple(at, "1 Trang Tien", true)
            ShadowLooper.idleMainLooper()
        }
        val arrows = map.markers.filter { it.zIndex == 3f }.map { it.position }
        assertTrue(arrows.toString(), moved in arrows && pickup !in arrows)
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun theFindingScreenShowsTheDriverWhoAccepts() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        // Signed in as the app's start signs in: the server's configuration (its polling interval among it).
        backend.signIn()
        // The home, as the app starts, keeps the payment options (the finding sheet names the order's one).
        Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup()
        val screen = open(order)
        screen.onMapReady(MapStandIn().map)
        // The finding sheet shows the order's places, its charge and how it is paid (cash).
        val finding = screen.findViewById<View>(R.id.contentFindingDriver)
        val (price, payment) = listOf(R.id.tvAmountFindingDriver, R.id.tvTitleAmountFindingDriver)
            .map { screen.findViewById<TextView>(it) }
        await {
            val charge = screen.viewModel.orderLive.value?.deliveryCharges ?: return@await null
            finding.takeIf {
                it.isShown && TransportJobs.texts(it).containsAll(listOf("1 Trang Tien", "5 Hue")) &&
                    price.text.toString() == Utils.formatCurrency(screen, "", charge, true) &&
                    payment.text.toString() == "Paid by Cash"
            }
        }
        // The finding screen has asked for the order's tracking once; then a driver takes the order.
        DeliveryScreen.idle(1500)
        orders.acceptByDriver(order)
        // It asks again after the configured polling interval (five seconds).
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        await { runCatching { compose.onNodeWithText("Driver $order", substring = true).assertExists() }.getOrNull() }
        // Past the request time (two minutes) the accepted order stays in progress and reaches the driver's pick-up.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS)
        DeliveryScreen.idle(1500)
        assertEquals(EngagementStatus.ACCEPTED.value, orders.statusOf(order))
        // In the raised order sheet, the drop-off's Change opens its confirm and Request invoice the invoices; no
        // move of the hidden finding sheet opens the cancel screen.
        val change = await {
            screen.findViewById<RecyclerView>(R.id.rvRecipients).findViewHolderForAdapterPosition(0)?.itemView
                ?.findViewById<View>(R.id.btnChangeDest)?.takeIf { it.isShown }
        }
        while (shadowOf(screen).nextStartedActivity != null) Unit
        val before = ShadowDialog.getLatestDialog()
        DeliveryJobs.dragUp(DeliveryJobs.sheetOf(change))
        TransportJobs.tapDrawn(change)
        await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== before } }.dismiss()
        TransportJobs.tapDrawn(screen.findViewById(R.id.tv_invoice_action))
        assertEquals(listOf(InvoiceListActivity::class.java.name),
            generateSequence { shadowOf(screen).nextStartedActivity?.component?.className }.toList())
        orders.pickUpByDriver(order)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        await { screen.findViewById<View>(R.id.btnShowProof).takeIf { it.isShown } }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun theProofOfDeliveryOpens() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        orders.pickUpByDriver(order)
        val screen = open(order)

        // Its button, with its words, is tapped where it is drawn.
        val proof = screen.findViewById<android.view.View>(R.id.btnShowProof)
        await { proof.takeIf { it.isShown && it.height > 0 } }
        compose.onNodeWithText(screen.getString(R.string.text_view_proof_label)).assertExists()
        TransportJobs.tapDrawn(proof)
        val opened = await { shadowOf(screen).nextStartedActivity }
        assertEquals(FlutterContainerActivity::class.java.name, opened.component!!.className)
        assertEquals("proof_of_delivery", opened.getStringExtra(FlutterContainerActivity.ROUTE_KEY))
    }

    private fun open(order: Int): PlaceOrderActivity {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        return Robolectric.buildActivity(
            PlaceOrderActivity::class.java,
            PlaceOrderActivity.newIntent(context, order)
        ).also { screens += it }.setup().get()
    }
}
