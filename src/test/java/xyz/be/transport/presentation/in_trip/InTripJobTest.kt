package xyz.be.transport.presentation.in_trip

import android.app.Activity
import android.app.Application
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import android.graphics.BitmapFactory
import org.robolectric.annotation.GraphicsMode
import xyz.be.core.data.session.CachedData
import xyz.be.model.user.wallet.newpayment.PaymentOption
import org.junit.After
import org.robolectric.android.controller.ActivityController
import xyz.be.new_core_ui.components.button.TestProperties
import org.json.JSONObject
import xyz.be.customer.datastructure.PushFlags
import xyz.be.customer.message.MessagingHandler
import androidx.test.core.app.ApplicationProvider
import xyz.be.be_call.BeCallService
import xyz.be.customer.utils.Utils
import xyz.be.transport.presentation.in_trip_invoice.activity.InTripInvoiceActivity
import android.content.Intent
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import xyz.be.transport.presentation.cancel_ride.activity.CancelRideActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xyz.be.customer.invoiceinformation.uistate.InvoiceInformation
import xyz.be.customer.invoiceinformation.viewmodel.InvoiceInformationViewModel
import xyz.be.transport.presentation.confirm_booking.fragment.FindingDriverFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import xyz.be.backend.Transport
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.store.RemoteConfigStore
import xyz.be.transport.presentation.confirm_booking.activity.ConfirmBookingActivity
import org.koin.core.context.GlobalContext
import xyz.be.customer.R
import xyz.be.customer.emergency.EmergencyActivity
import xyz.be.customer.newHome.model.RideData
import xyz.be.model.type.EngagementStatus
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.in_trip.activity.InTripActivity
import android.view.View
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.semantics.SemanticsProperties
import xyz.be.customer.datastructure.VehicleUpgrade
import org.robolectric.shadows.ShadowLog

/**
 * The trip screen, opened with InTripActivity.start as the home screen and finding a driver open
 * it, while the stand-in's driver comes, drives and drops the customer off. On a phone-size screen,
 * each control tapped where it is drawn.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class InTripJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A ride from Noi Bai Terminal 1 to Hoan Kiem that driver 8101 has just accepted, on the trip screen ([upgrade]:
     * the notice of the ride's vehicle upgrade that the home screen hands on with it).
     */
    private fun openTrip(upgrade: VehicleUpgrade? = null): InTripActivity {
        val token = backend.signIn()
        Transport.of(backend.server).ride(token, "8101", 2, 21.2187, 105.8042, 21.0285, 105.8542).fare = 150_000
        TransportJobs.standAt(21.2188, 105.8043)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        val ride = RideData(engagementId = "8101", sessionId = "68101", vehicleType = 2, driverId = "driver-8101",
            driverName = "Driver 8101", driverImage = backend.server.url() + "/images/drivers/8101.png",
            status = EngagementStatus.ACCEPTED, pickupLatitude = 21.2187, pickupLongitude = 105.8042,
            dropLatitude = 21.0285, dropLongitude = 105.8542, vehicleUpgrade = upgrade)
        InTripActivity.start(host, ride)
        return Robolectric.buildActivity(InTripActivity::class.java, shadowOf(host).nextStartedActivity)
            .also { screens += it }.setup().get()
    }

    /** Opens the trip screen (see [openTrip]) and taps the row titled by the string [label] once it is drawn. */
    private fun openTripAndTap(label: Int): InTripActivity {
        compose.mainClock.autoAdvance = false
        val trip = openTrip()
        tapWhenShown(trip.getString(label))
        return trip
    }

    /** Taps [text] where it is drawn (see [scrollTo]), as the customer does. */
    private fun tapWhenShown(text: String) = TransportJobs.tapDrawn(compose, scrollTo(text))

    /**
     * Waits until [text] is on the screen, then scrolls the trip's sheet up by a finger's drags until it is drawn
     * ([unmerged]: the text itself, not the row or sheet that holds it).
     */
    private fun scrollTo(text: String, unmerged: Boolean = false): SemanticsNodeInteraction {
        TransportJobs.await(compose) {
            compose.onAllNodesWithText(text).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        val node = compose.onNodeWithText(text, useUnmergedTree = unmerged)
        repeat(10) {
            if (!TransportJobs.isDrawn(node)) {
                TransportJobs.drag(compose, compose.onAllNodes(hasScrollAction())[0], -600f)
            }
        }
        return node
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theTripFollowsTheDriverToTheEndOfTheRide() {
        compose.mainClock.autoAdvance = false
        val trip = openTrip()
        TransportJobs.await(compose) {
            compose.onAllNodesWithTag("imgDriverImage").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        // The payment row shows what the customer pays for the ride.
        val fare = Utils.formatCurrencyValueInRideHistory("VND", 150_000.0)
        TransportJobs.await(compose) {
            compose.onAllNodesWithText(fare, substring = true).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        // The ride's distance (21.8 km from Noi Bai to Hoan Kiem) in one unit.
        TransportJobs.await(compose) {
            compose.onAllNodesWithText("21,8 Km").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        // The SOS button at the top draws its icon and opens the SOS screen for this ride.
        val icons = TransportJobs.all(trip.findViewById(R.id.btnSos)).filterIsInstance<ImageView>()
        assertTrue(icons.any { it.isShown && it.width > 0 && it.drawable?.let { d -> shadowOf(d).createdFromResId } ==
            R.drawable.be_ics_picon_userinterface_sos24 })
        TransportJobs.tapDrawn(trip.findViewById(R.id.btnSos))
        val sos = shadowOf(trip).nextStartedActivity
        assertEquals(EmergencyActivity::class.java.name, sos?.component?.className)
        assertEquals("8101", sos.getStringExtra("engagement_id"))

        Transport.of(backend.server).move("8101", "started")
        TransportJobs.await(compose) {
            trip.inTripViewModel.getRideDataCopy().status.takeIf { it == EngagementStatus.STARTED }
        }
        // The route driven so far: to the pick-up, then from it to half way.
        TransportJobs.await(compose) { trip.inTripViewModel.ridePath.value?.ridePaths?.takeIf { it.size >= 2 } }

        Transport.of(backend.server).move("8101", "ended")
        TransportJobs.await(compose) { trip.isFinishing.takeIf { it } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePaymentBlockNamesTheBookedMethodAndDrawsItsIcon() {
        compose.mainClock.autoAdvance = false
        // The customer's ride payment methods, as the booking's payment picker keeps them.
        CachedData.getInstance().putOptions("VEEP-RH", listOf(1, 26).map { PaymentOption(paymentMethod = it) })
        for ((method, paidBy, icon) in listOf(
            Triple(26, R.string.txt_paid_by_zalo_pay, R.drawable.ic_payment_zalopay),
            Triple(1, R.string.txt_paid_by_cash, R.drawable.ic_payment_cash)
        )) {
            val trip = openTrip()
            // The ride booked with that method, as the stand-in keeps a request's preferred_payment_mode.
            Transport.of(backend.server).rideOf("8101").paymentMethod = method
            // Swiped to the Payment block, and a little further to see it whole: the method's name, its icon after it.
            val name = scrollTo(trip.getString(paidBy), unmerged = true)
            TransportJobs.drag(compose, compose.onAllNodes(hasScrollAction())[0], -300f)
            val at = name.fetchSemanticsNode().boundsInWindow
            val icons = compose.onAllNodes(hasContentDescription(""), useUnmergedTree = true)
            val drawn = TransportJobs.drawnPixels(icons[icons.fetchSemanticsNodes().indexOfFirst {
                it.boundsInWindow.run { left >= at.right && top < at.bottom && bottom > at.top }
            }])
            val own = BitmapFactory.decodeResource(trip.resources, icon)
            assertEquals(own.getPixel(own.width / 2, own.height / 2), drawn.getPixel(drawn.width / 2, drawn.height / 2))
            close()
            screens.clear()
        }
    }

    @Test
    fun aPushMovesTheTripOnAtOnce() {
        compose.mainClock.autoAdvance = false
        val trip = openTrip()
        TransportJobs.await(compose) {
            compose.onAllNodesWithTag("imgDriverImage").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        Transport.of(backend.server).move("8101", "started")
        // The push of the trip's start, as the messaging service hands it on: no poll is waited for.
        MessagingHandler().dispatch(
            JSONObject().put("flag", PushFlags.RIDE_STARTED.getOrdinal()).put("engagement_id", 8101)
        )
        TransportJobs.awaitNow {
            trip.inTripViewModel.getRideDataCopy().status.takeIf { it == EngagementStatus.STARTED }
        }
    }

    @Test
    fun theDriversAvatarOpensFullScreenAndCloses() {
        compose.mainClock.autoAdvance = false
        val trip = openTrip()
        TransportJobs.await(compose) {
            compose.onAllNodesWithTag("imgDriverImage").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }

        TransportJobs.tap(compose, compose.onNodeWithTag("imgDriverImage"))
        ShadowLooper.idleMainLooper()
        val avatar = trip.supportFragmentManager.findFragmentByTag("driver_avatar") as DialogFragment
        assertTrue(avatar.requireArguments().getString("avatar_url")!!.endsWith("/images/drivers/8101.png"))
        // The photo fills the dialog; its close button is drawn at the top end and closes it.
        val root = avatar.requireView()
        val photo = root.findViewById<ImageView>(R.id.ivAvatar)
        assertEquals(listOf(root.width, root.height), listOf(photo.width, photo.height))
        TransportJobs.await { photo.drawable } // the stand-in's photo of the driver, loaded and drawn
        TransportJobs.tapDrawn(root.findViewById(R.id.btnClose))
        assertTrue(trip.supportFragmentManager.findFragmentByTag("driver_avatar") == null)
    }

    @Test
    fun theDropOffIsChangedDuringTheTrip() {
        val trip = openTripAndTap(R.string.change)
        val search = shadowOf(trip).nextStartedActivityForResult
        // The search screen (another part's) answers the new place.
        val place = SearchResult().apply {
            name = "Temple of Literature"
            address = "58 Quoc Tu Giam"
            latitude = 21.0277
            longitude = 105.8355
        }
        shadowOf(trip).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("search_result", place))

        tapWhenShown(trip.getString(R.string.confirm))
        TransportJobs.await(compose) {
            Transport.of(backend.server).rideOf("8101").dropAddress.takeIf { it == "58 Quoc Tu Giam" }
        }
    }

    @Test
    fun aSpeedAlertIsSetForTheTrip() {
        compose.mainClock.autoAdvance = false
        val trip = openTrip()
        TransportJobs.await(compose) {
            compose.onAllNodesWithText("Add a speed alert").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        // Showing the speed alert row changes nothing on the server.
        assertEquals(0, Transport.of(backend.server).rideOf("8101").speedEdits)
        TransportJobs.tap(compose, compose.onNodeWithText("Add a speed alert"))
        tapWhenShown("50 km/h")
        TransportJobs.tap(compose, compose.onNodeWithText(trip.getString(R.string.speed_button_confirm)))

        TransportJobs.await(compose) { Transport.of(backend.server).rideOf("8101").maxSpeed.takeIf { it == 50 } }
        TransportJobs.await(compose) {
            compose.onAllNodesWithText("Alert above 50 km/h").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
    }

    @Test
    fun editingTheSpeedAlertKeepsItForTheNextTrips() {
        compose.mainClock.autoAdvance = false
        val trip = openTrip()
        // The ride's alert, set at 50 km/h and kept for the customer's next trips.
        Transport.of(backend.server).rideOf("8101").apply { maxSpeed = 50; maxSpeedForNextTrips = true }
        scrollTo("Alert above 50 km/h")
        // The sheet is up before the stand-in (held busy meanwhile) answers its choices, as over a phone's network.
        synchronized(Transport.of(backend.server)) { tapWhenShown("Alert above 50 km/h") }
        // The sheet opens on the ride's alert; the chips run past its side, so the row is swiped to the last one.
        TransportJobs.await(compose) {
            compose.onAllNodesWithText("40 km/h").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        compose.onNode(hasScrollAction() and hasAnyChild(hasText("40 km/h"))).performTouchInput { swipeLeft() }
        tapWhenShown("60 km/h")
        tapWhenShown(trip.getString(R.string.speed_button_confirm))

        TransportJobs.await(compose) { Transport.of(backend.server).rideOf("8101").maxSpeed.takeIf { it == 60 } }
        assertTrue("the saved alert was turned off for next trips", Transport.of(backend.server).rideOf("8101").maxSpeedForNextTrips)
        TransportJobs.await(compose) {
            compose.onAllNodesWithText("Alert above 60 km/h").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
    }

    @Test
    fun aNewDriverIsFoundForTheRide() {
        compose.mainClock.autoAdvance = false
        // The remote config switch of the find-new-driver button, as Firebase would set it, once the app's start has
        // applied its defaults.
        val store = GlobalContext.get().get<RemoteConfigStore>()
        TransportJobs.await(compose) { store.isEnableRecommendRoute().takeIf { it } }
        store.setShowFindNewDriver(true)
        val trip = openTrip()
        tapWhenShown(trip.getString(R.string.find_new_driver))
        // The reasons sheet: the chosen reason goes with the request for a new driver.
        tapWhenShown("Driver is not moving")
        // The sheet's confirm button (a BeButton: its tag is the design system's own key).
        TransportJobs.tapDrawn(
            compose,
            compose.onNode(SemanticsMatcher.expectValue(TestProperties.testTagKey, "btnFindNewDriverPositive"))
        )

        val booking = TransportJobs.await(compose) { shadowOf(trip).nextStartedActivity }
        assertEquals(ConfirmBookingActivity::class.java.name, booking.component?.className)
        assertEquals("68101", booking.getParcelableExtra<RideRequest>("ride_request")!!.sessionId)
        assertTrue(Transport.of(backend.server).rideOf("8101").redispatched)
        assertEquals("Driver is not moving", Transport.of(backend.server).rideOf("8101").cancelReason)
        assertTrue(trip.isFinishing)

        // Booking opens at finding a driver for the ride's session; the next driver's acceptance opens the trip.
        val finding = Robolectric.buildActivity(ConfirmBookingActivity::class.java, booking)
            .also { screens += it }.setup().get()
        TransportJobs.await(compose) {
            finding.supportFragmentManager.fragments.firstOrNull { it is FindingDriverFragment }
        }
        val next = Transport.of(backend.server).accept("68101")
        val nextTrip = TransportJobs.await(compose) { shadowOf(finding).nextStartedActivity }
        assertEquals(InTripActivity::class.java.name, nextTrip.component?.className)
        assertEquals(next.engagementId, nextTrip.getParcelableExtra<RideData>("ride_data")!!.engagementId)
    }

    @Test
    fun theFreeCallButtonStartsTheAppsCallToTheDriver() {
        compose.mainClock.autoAdvance = false
        openTrip()
        TransportJobs.await(compose) {
            compose.onAllNodesWithTag("lnlFreeCall").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        TransportJobs.tap(compose, compose.onNodeWithTag("lnlFreeCall"))
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals(BeCallService::class.java.name, TransportJobs.nextStartedService()?.component?.className)
    }

    @Test
    fun theEInvoiceRowOpensTheTripsInvoiceRequest() {
        compose.mainClock.autoAdvance = false
        // The e-invoice switch, as Remote Config turns it on once the app's start has applied its defaults.
        val store = GlobalContext.get().get<RemoteConfigStore>()
        TransportJobs.await(compose) { store.isEnableRecommendRoute().takeIf { it } }
        store.setEnableEInvoice(true)
        val trip = openTrip()
        // The customer's company invoice details, saved as the invoice form saves them.
        val form = GlobalContext.get().get<InvoiceInformationViewModel>()
        form.setInvoiceInformation(InvoiceInformation("Be Group", "1 Tran Hung Dao", "0312345678", "ap@be.xyz"))
        form.loadInvoices()
        TransportJobs.await(compose) { form.getCreateSuccess().value }
        tapWhenShown(trip.getString(R.string.intrip_invoice_title))
        val opened = shadowOf(trip).nextStartedActivityForResult
        assertEquals(InTripInvoiceActivity::class.java.name, opened.intent.component?.className)

        // This trip's e-invoice is asked for on that screen; its answer reaches the server and the row shows it.
        val invoice = Robolectric.buildActivity(InTripInvoiceActivity::class.java, opened.intent)
            .also { screens += it }.setup().get()
        TransportJobs.await(compose) {
            compose.onAllNodesWithText("Be Group").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        TransportJobs.awaitLoaded(compose)
        TransportJobs.tapDrawn(compose, compose.onNodeWithTag("ivInvoiceCheck"))
        TransportJobs.awaitLoaded(compose)
        val confirm = trip.getString(R.string.intrip_request_invoice_btn_confirm)
        TransportJobs.tapDrawn(compose, compose.onNodeWithText(confirm))
        shadowOf(trip).receiveResult(opened.intent, shadowOf(invoice).resultCode, shadowOf(invoice).resultIntent)
        TransportJobs.await(compose) {
            Transport.of(backend.server).rideOf("8101").invoiceId.takeIf { it.isNotEmpty() }
        }
        TransportJobs.await(compose) {
            compose.onAllNodesWithText(trip.getString(R.string.intrip_change_invoice)).fetchSemanticsNodes()
                .takeIf { it.isNotEmpty() }
        }
    }

    @Test
    fun theDriverIsTippedWithTheChosenSuggestion() {
        compose.mainClock.autoAdvance = false
        openTrip()
        // The second of the trip's tip suggestions (20,000) is chosen and sent.
        val amount = Utils.formatCurrencyValueInRideHistory("", 20_000.0)
        tapWhenShown(amount)
        // The button comes under the chips, where the sheet may need scrolling to show it.
        tapWhenShown("Tip")
        TransportJobs.await(compose) { Transport.of(backend.server).rideOf("8101").tipSuggestionId.takeIf { it == 2 } }
        // Tipped, the trip offers no amount or Tip again.
        TransportJobs.await(compose) {
            true.takeIf { compose.onAllNodesWithText(amount).fetchSemanticsNodes().isEmpty() }
        }
        assertTrue(compose.onAllNodesWithText("Tip").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun theCancelButtonOpensTheCancelScreenAndItsAnswerEndsOrRebooksTheTrip() {
        val trip = openTripAndTap(R.string.cancel_ride_txt)
        val toCancel = shadowOf(trip).nextStartedActivityForResult
        assertEquals("8101", toCancel.intent.getParcelableExtra<RideData>("ride_data")!!.engagementId)

        // "Make a new trip": the ride is booked again from confirm booking.
        shadowOf(trip).receiveResult(toCancel.intent, Activity.RESULT_OK, Intent("key_cancel_ride_make_new_trip"))
        val rebook = TransportJobs.await(compose) {
            shadowOf(trip).nextStartedActivity?.takeIf {
                it.component?.className != CancelRideActivity::class.java.name
            }
        }
        assertEquals(ConfirmBookingActivity::class.java.name, rebook.component?.className)
        assertEquals(null, rebook.getParcelableExtra<RideRequest>("ride_request")!!.sessionId)
        assertTrue(trip.isFinishing)
    }

    @Test
    fun aDropOffThatCantBeChangedShowsAnErrorBanner() {
        val trip = openTripAndTap(R.string.change)
        val search = shadowOf(trip).nextStartedActivityForResult
        // The ride ended meanwhile, so the server takes no new drop-off.
        Transport.of(backend.server).rideOf("8101").status = "ended"
        val place = SearchResult().apply { name = "Temple of Literature"; latitude = 21.0277; longitude = 105.8355 }
        shadowOf(trip).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("search_result", place))
        val banner = TransportJobs.awaitNow { trip.findViewById<View>(R.id.snackBar).takeIf { it.isShown } }
        // The error's icon is the warning sign, not the success tick.
        val icon = banner.findViewById<ImageView>(R.id.ivLeft).drawable
        assertEquals(R.drawable.be_ics_picon_userinterface_warning24, shadowOf(icon).createdFromResId)
    }

    @Test
    fun theRestaurantRowsViewAllButtonOpensTheList() {
        compose.mainClock.autoAdvance = false
        // Eleven restaurants near the drop-off: the row shows ten, then a view-all tile.
        Transport.of(backend.server).restaurantsNearDropOff = 11
        try {
            val trip = openTrip()
            // Swiped to the row, and a little further to see its tiles whole.
            scrollTo("Restaurant 1")
            TransportJobs.drag(compose, compose.onAllNodes(hasScrollAction())[0], -600f)
            val row = SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)
            compose.onNode(row and hasAnyDescendant(hasText("Restaurant 1"))).performScrollToIndex(10)
            // The tile's round button, just above its label (the lower of the two view-all labels).
            TransportJobs.settle(compose)
            val viewAll = trip.getString(R.string.view_all_label)
            val label = compose.onAllNodesWithText(viewAll).fetchSemanticsNodes().maxOf { it.boundsInWindow.top }
            val taps = compose.onAllNodes(hasClickAction() and hasAnyAncestor(row))
            TransportJobs.tapDrawn(compose, taps[taps.fetchSemanticsNodes().indexOfFirst {
                it.boundsInWindow.bottom in label - 40f..label && !it.config.contains(SemanticsProperties.Text)
            }])
            assertEquals(Intent.ACTION_VIEW, shadowOf(trip).nextStartedActivity?.action)
        } finally {
            Transport.of(backend.server).restaurantsNearDropOff = 0
        }
    }

    @Test
    fun theVehicleUpgradeNoticeFoldsAwayAfterItsTime() {
        compose.mainClock.autoAdvance = false
        val notice = "Your ride was upgraded to a car"
        val trip = openTrip(VehicleUpgrade(isUpgraded = true, message = notice, bannerDurationSeconds = 5))
        val shown = { compose.onAllNodesWithText(notice, useUnmergedTree = true).fetchSemanticsNodes() }
        TransportJobs.await(compose) { shown().takeIf { it.isNotEmpty() } }
        // Its five seconds up, the notice folds away under the driver row rather than vanishing at once.
        TransportJobs.await(compose) { trip.inTripViewModel.uiState.value.vehicleUpgradeInfo?.isShow?.takeIf { !it } }
        assertTrue(shown().isNotEmpty())
        TransportJobs.await(compose) { shown().takeIf { it.isEmpty() } }
    }

    @Test
    fun theBannerShownIsTheOneReportedSeen() {
        compose.mainClock.autoAdvance = false
        val trip = openTrip()
        // Down at the banners (above the cancel row): the first of them is the one shown.
        scrollTo(trip.getString(R.string.cancel_ride_txt))
        val seen = TransportJobs.await(compose) {
            ShadowLog.getLogsForTag("InTripActivity").firstOrNull { it.msg.startsWith("banner impression") }
        }
        assertTrue(seen.msg, seen.msg.startsWith("banner impression 0 "))
    }

    @Test
    fun theTimeABannerWasShownIsReportedWhenItLeavesTheScreen() {
        compose.mainClock.autoAdvance = false
        val trip = openTrip()
        scrollTo(trip.getString(R.string.cancel_ride_txt))
        val logs = { ShadowLog.getLogsForTag("InTripActivity").map { it.msg } }
        TransportJobs.await(compose) { logs().firstOrNull { it.startsWith("banner impression 0 ") } }
        // Back up at the driver, the banners are off the screen: how long the first was shown is reported.
        repeat(10) { TransportJobs.drag(compose, compose.onAllNodes(hasScrollAction())[0], 600f) }
        TransportJobs.await(compose) { logs().firstOrNull { it.startsWith("banner exposure 0 ") } }
    }
}
