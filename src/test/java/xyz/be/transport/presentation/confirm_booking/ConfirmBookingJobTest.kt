package xyz.be.transport.presentation.confirm_booking

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import com.google.firebase.messaging.RemoteMessage
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.After
import org.robolectric.android.controller.ActivityController
import xyz.be.customer.datastructure.PushFlags
import xyz.be.customer.message.MessagingHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import xyz.be.customer.Data
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.GCMIntentService
import xyz.be.customer.R
import xyz.be.backend.Transport
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.home.fragments.BeNowActivity
import xyz.be.customer.home.models.BeNowSettingsModel
import xyz.be.customer.newHome.model.RideData
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.confirm_booking.activity.ConfirmBookingActivity
import xyz.be.transport.presentation.confirm_booking.fragment.FareFragment
import xyz.be.transport.presentation.confirm_booking.fragment.FindingDriverFragment
import xyz.be.transport.presentation.in_trip.activity.InTripActivity

/**
 * Confirm booking, opened by the navigator as the search screen opens it: the vehicles with their
 * fares, the booking, then finding a driver until one takes the ride. On a phone-size screen, each
 * control tapped where it is drawn.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class ConfirmBookingJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var token: String

    /** The last ride the stand-in held before this test booked (the server lives for the whole class). */
    private var previous: Transport.Ride? = null

    /** The ride this test's booking sent, once it reaches the stand-in. */
    private fun requested() =
        TransportJobs.await(compose) { Transport.of(backend.server).lastRequest()?.takeIf { it !== previous } }

    /** Waits until the finding-driver step of [screen] holds the session of [request] (the request's answer is in). */
    private fun awaitSession(screen: ConfirmBookingActivity, request: Transport.Ride) = TransportJobs.await(compose) {
        screen.supportFragmentManager.fragments.filterIsInstance<FindingDriverFragment>()
            .firstOrNull { it.confirmBookingViewModel.sessionId == request.sessionId }
    }

    /** Opens confirm booking for a ride from Noi Bai Terminal 1 to Hoan Kiem and books it. */
    private fun book(): ConfirmBookingActivity = open().also { tapBook(it) }

    /**
     * Taps the fare screen's Book button where it is drawn, once the fares are in with a vehicle chosen (fares asked
     * for again, as back from finding a driver, have none until their answer: Book then books nothing).
     */
    private fun tapBook(screen: ConfirmBookingActivity) {
        val fare = screen.supportFragmentManager.findFragmentByTag("fare") as FareFragment
        TransportJobs.await(compose) { fare.confirmBookingViewModel.selectedRegion }
        TransportJobs.awaitLoaded(compose)
        TransportJobs.tapDrawn(compose, compose.onNodeWithTag("xyz.be.customer:id/btnConfirm"))
    }

    /** Opens confirm booking for a ride from Noi Bai Terminal 1 to Hoan Kiem, until its fares show. */
    private fun open(): ConfirmBookingActivity {
        token = backend.signIn()
        previous = Transport.of(backend.server).lastRequest()
        TransportJobs.standAt(21.2188, 105.8043)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        val ride = RideRequest().apply {
            setPickupAddress(
                SearchResult().apply {
                    name = "Noi Bai Terminal 1"
                    address = "Phu Minh, Soc Son"
                    latitude = 21.2187
                    longitude = 105.8042
                }
            )
            setDropAddress(
                SearchResult().apply {
                    name = "Hoan Kiem"
                    address = "Hoan Kiem, Ha Noi"
                    latitude = 21.0285
                    longitude = 105.8542
                }
            )
        }
        GlobalContext.get().get<AppNavigator>().toConfirmBooking(host, ride)
        val screen = Robolectric.buildActivity(
            ConfirmBookingActivity::class.java,
            shadowOf(host).nextStartedActivity
        ).also { screens += it }.setup().get()
        TransportJobs.await(compose) {
            compose.onAllNodesWithText("beCar").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        return screen
    }

    /** Opens the (Flutter) page that [entry] of the fare screen starts, and sends it [method] as its Dart side does. */
    private fun ConfirmBookingActivity.choose(entry: String, method: String, choice: Any): FlutterContainerActivity {
        TransportJobs.awaitLoaded(compose)
        TransportJobs.tapDrawn(compose, compose.onNodeWithTag("xyz.be.customer:id/$entry"))
        val page = Robolectric.buildActivity(
            FlutterContainerActivity::class.java,
            shadowOf(this).nextStartedActivity
        ).also { screens += it }.setup().get()
        MethodChannel(
            page.hostFlutterEngine.dartExecutor.binaryMessenger,
            "xyz.be.flutter.io/channel/loyalty"
        ).invokeMethod(method, choice)
        return page
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theFaresAreShownAndTheChosenVehicleIsBooked() {
        compose.mainClock.autoAdvance = false
        val screen = open()
        // The sheet pulled up, another vehicle is tapped in the list: it is the one booked, at its own fare.
        TransportJobs.awaitLoaded(compose)
        TransportJobs.drag(compose, compose.onAllNodesWithText("beBike")[0], -screen.window.decorView.height / 2f)
        TransportJobs.tapDrawn(compose, compose.onAllNodesWithText("beCar 7 seats")[0])
        tapBook(screen)
        val request = requested()
        assertEquals("requested", request.status)
        assertEquals(3, request.vehicleType)
        // The ride goes out at the fare that was shown for its vehicle.
        assertEquals(Transport.of(backend.server).quote(token, request.vehicleType), request.fare)
        assertEquals("Hoan Kiem, Ha Noi", request.dropAddress)
    }

    @Test
    fun aDriverTakesTheRideAndTheTripScreenOpens() {
        compose.mainClock.autoAdvance = false
        val screen = book()
        val request = requested()
        Transport.of(backend.server).accept(request.sessionId)

        val trip = TransportJobs.await(compose) { shadowOf(screen).nextStartedActivity }
        assertEquals(InTripActivity::class.java.name, trip.component?.className)
        assertEquals(request.engagementId, trip.getParcelableExtra<RideData>("ride_data")!!.engagementId)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun thePushOfTheAcceptedRideOpensTheTripAtOnce() {
        compose.mainClock.autoAdvance = false
        val screen = book()
        val request = requested()
        // The push comes once the app holds the request's answer (its session), as it does on a phone.
        awaitSession(screen, request)
        val ride = Transport.of(backend.server).accept(request.sessionId)
        // The push of the driver's acceptance, as the messaging service hands it on: no poll is waited for.
        val push = JSONObject().put(
            "flag",
            PushFlags.RIDE_ACCEPTED.getOrdinal()
        ).put("engagement_id", ride.engagementId.toLong())
        MessagingHandler().dispatch(push)
        val trip = TransportJobs.awaitNow { shadowOf(screen).nextStartedActivity }
        assertEquals(InTripActivity::class.java.name, trip.component?.className)
    }

    @Test
    fun noDriverFoundIsShownAndTheFaresAreBack() {
        compose.mainClock.autoAdvance = false
        val screen = book()
        val request = requested()
        Transport.of(backend.server).noDriver(request.sessionId)
        // The next status poll answers no driver: its popup shows over the fare step.
        TransportJobs.await(compose) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            compose.onAllNodesWithText("No driver found").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        assertTrue(screen.supportFragmentManager.fragments.none { it is FindingDriverFragment })

        // The popup closed, Book asks for a new ride (the ended request's session is not read again). The button takes
        // one tap in half a second of the wall clock, which the search outlasts on a phone but not here.
        Thread.sleep(500)
        TransportJobs.tapDrawn(compose, compose.onNodeWithText(screen.getString(R.string.got_it_action)))
        tapBook(screen)
        val again = TransportJobs.await(compose) {
            Transport.of(backend.server).lastRequest()?.takeIf { it !== request }
        }
        assertEquals("requested", again.status)
    }

    @Test
    fun withNoDriverByTheRequestsTimeoutTheRequestIsGivenUp() {
        compose.mainClock.autoAdvance = false
        val screen = book()
        val request = requested()
        // The search counts down the request's timeout (two minutes), from the request's answer, while no driver takes
        // it, then cancels it.
        awaitSession(screen, request)
        repeat(125) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        TransportJobs.await(compose) { request.takeIf { it.status == "cancelled" } }
        assertEquals("2", request.cancelReason)
    }

    @Test
    fun withNoDriverYetTheRequestAlsoGoesToTheOtherVehicles() {
        compose.mainClock.autoAdvance = false
        val screen = book()
        val request = requested()
        // While no driver takes it, the request's other vehicles are offered.
        TransportJobs.await(compose) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            compose.onAllNodesWithText("Any vehicle").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        // A moment later the sheet folds down to its header (its confirm bar goes); pulled up by it, the sheet offers
        // them again.
        val confirm = String.format(screen.getString(R.string.confirm_to_add_button), "")
        TransportJobs.await(compose) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            true.takeIf { compose.onAllNodesWithText(confirm).fetchSemanticsNodes().isEmpty() }
        }
        val header = compose.onNodeWithTag("xyz.be.customer:id/finding_driver_title", useUnmergedTree = true)
        TransportJobs.drag(compose, header, -screen.window.decorView.height / 2f)
        TransportJobs.tapDrawn(compose, compose.onNodeWithTag("xyz.be.customer:id/checkbox_all"))
        TransportJobs.tapDrawn(
            compose,
            compose.onNodeWithText(String.format(screen.getString(R.string.confirm_to_add_button), "(2)"))
        )

        TransportJobs.await(compose) { request.bouncedTo.takeIf { it.size == 2 } }
        assertTrue(request.vehicleType !in request.bouncedTo)
    }

    /** Sets a pick-up time as the customer does: the fare bar's Schedule entry, then the sheet's Set pick-up time. */
    private fun schedule(screen: ConfirmBookingActivity) {
        TransportJobs.awaitLoaded(compose)
        TransportJobs.tapDrawn(compose, compose.onNodeWithTag("xyz.be.customer:id/lltSchedule"))
        TransportJobs.await(compose) {
            compose.onAllNodesWithText(screen.getString(R.string.schedule_setting_confirm))
                .fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        // The sheet's content scrolls inside the sheet until Set pick-up time is drawn whole (the kit's button is
        // 40 dp high; squeezed or cut by the sheet's edge, less is drawn), and it is tapped there.
        val confirm = compose.onNodeWithText(screen.getString(R.string.schedule_setting_confirm))
        fun whole() = confirm.fetchSemanticsNode().let {
            it.boundsInWindow.height >= 40 * screen.resources.displayMetrics.density - 1 &&
                it.boundsInWindow.bottom <= (it.root as ViewRootForTest).view.rootView.height
        }
        val onTime = compose.onNodeWithText(screen.getString(R.string.schedule_setting_title_1))
        repeat(5) { if (!whole()) TransportJobs.drag(compose, onTime, -400f) }
        assertTrue("Set pick-up time cut", whole())
        TransportJobs.tapDrawn(compose, confirm)
    }

    @Test
    fun aScheduledPickUpIsToldClearOfThePickUpsName() {
        compose.mainClock.autoAdvance = false
        val screen = open()
        schedule(screen)

        // The message is drawn clear of the pick-up's name.
        val message = screen.findViewById<TextView>(R.id.tvMessage)
        TransportJobs.await(compose) { message.takeIf { it.isShown && it.text.startsWith("Pick-up scheduled") } }
        val bar = screen.findViewById<View>(R.id.queueSnackBar)
        val top = IntArray(2).also { bar.getLocationInWindow(it) }[1]
        val name = compose.onAllNodesWithText("Noi Bai Terminal 1")[0].fetchSemanticsNode().boundsInWindow
        assertTrue("${name.top}-${name.bottom} under $top", top >= name.bottom || top + bar.height <= name.top)
        // The bar's Schedule entry shows the chosen time (the message's, without its year).
        val time = message.text.toString().removePrefix("Pick-up scheduled for ").substringBeforeLast('/')
        TransportJobs.awaitLoaded(compose)
        compose.onNodeWithTag("xyz.be.customer:id/tvSchedule", useUnmergedTree = true).assertTextEquals(time)

        // Set again while it shows, the second message waits behind it: the bar is its card and a strip of the one
        // behind, clear of the Book button; when the first goes, the second shows, and Book books.
        schedule(screen)
        val behind = screen.findViewById<View>(R.id.secondarySnackBar)
        TransportJobs.await(compose) { behind.takeIf { it.isShown } }
        val card = TransportJobs.drawnRect(screen.findViewById(R.id.primarySnackBar))
        val strip = TransportJobs.drawnRect(behind).bottom - card.bottom
        assertTrue("strip $strip", strip in 1..card.height() / 2)
        val book = compose.onNodeWithTag("xyz.be.customer:id/btnConfirm").fetchSemanticsNode().boundsInWindow
        assertTrue("${TransportJobs.drawnRect(bar)} over ${book.top}", TransportJobs.drawnRect(bar).bottom <= book.top)
        TransportJobs.await(compose) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            true.takeIf { !behind.isShown }
        }
        assertTrue(message.isShown && message.text.startsWith("Pick-up scheduled"))
        tapBook(screen)
        requested()
    }

    @Test
    fun aChosenPromotionAndPaymentMethodGoWithTheBooking() {
        compose.mainClock.autoAdvance = false
        val screen = open()
        // The promotion list: coupon 7 is chosen, and the fares are quoted again with it.
        screen.choose(
            "lltPromo",
            "actionSelectTransportPromotion",
            listOf(mapOf("id" to 7, "title" to "10K off", "type" to 2))
        )
        TransportJobs.await(compose) {
            compose.onAllNodesWithTag(
                "xyz.be.customer:id/tvPromoValidCount",
                useUnmergedTree = true
            ).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        // The payment picker: MoMo is chosen from the customer's options and handed back to the fare screen.
        val momo = hashMapOf("payment_method" to 21, "display_name" to "MoMo", "is_linked" to true)
        val picker = screen.choose("lltPayment", "actionSelectPaymentMethod", listOf(mapOf("paymentMethodData" to momo,
            "paymentData" to hashMapOf(
                "data" to listOf(hashMapOf("payment_method" to 1, "display_name" to "Cash"), momo)
            ), "service" to "VEEP-RH")))
        shadowOf(screen).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        TransportJobs.await(compose) {
            compose.onAllNodesWithText("MoMo").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        tapBook(screen)

        val request = requested()
        assertEquals(21, request.paymentMethod)
        assertTrue(request.promotionId, request.promotionId.contains("7"))
        assertEquals(Transport.of(backend.server).quote(token, request.vehicleType), request.fare)
        // Finding a driver, the screen says how the ride is paid.
        TransportJobs.await(compose) {
            compose.onAllNodesWithText(
                screen.getString(R.string.txt_paid_by_momo),
                substring = true
            ).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
    }

    @Test
    fun aDriverPickedWithBeNowStaysOnTheBooking() {
        compose.mainClock.autoAdvance = false
        val screen = open()
        // The customer's city offers Be Now for beCar within 500 m of the pick-up (the stand-in's sign-in sends no
        // such settings); beCar is picked in the list, and Be Now beside Book opens the code sheet.
        Data.getUserData()!!.beNowSettingsModels =
            arrayListOf(BeNowSettingsModel(Data.getUserData()!!.cityId, 2, true, 500))
        TransportJobs.awaitLoaded(compose)
        TransportJobs.tapDrawn(compose, compose.onAllNodesWithText("beCar")[0])
        TransportJobs.awaitLoaded(compose)
        TransportJobs.tapDrawn(compose, compose.onNodeWithTag("xyz.be.customer:id/lltBeNow"))
        val asked = shadowOf(screen).nextStartedActivity
        val beNow = Robolectric.buildActivity(BeNowActivity::class.java, asked).also { screens += it }.setup().get()
        // The driver's code typed into the sheet's pin view: the driver comes back to the fare screen.
        TransportJobs.typeBeNowCode(beNow, "be502")
        TransportJobs.await { beNow.isFinishing.takeIf { it } }
        shadowOf(screen).receiveResult(asked, shadowOf(beNow).resultCode, shadowOf(beNow).resultIntent)
        // What the pick sends has its answer (three seconds of the wall clock).
        val settled = System.currentTimeMillis() + 3_000
        TransportJobs.await(compose) { true.takeIf { System.currentTimeMillis() > settled } }
        TransportJobs.awaitLoaded(compose)

        // The fare screen keeps the driver's card, with no popup over it, and the booking holds the driver.
        val name = compose.onNodeWithTag("xyz.be.customer:id/driver_name", useUnmergedTree = true)
        name.assertTextEquals("Le Thi Binh")
        assertTrue(TransportJobs.isDrawn(name))
        val fare = screen.supportFragmentManager.findFragmentByTag("fare") as FareFragment
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        assertEquals("popups over the card", emptyList<List<String>>(), fare.childFragmentManager.fragments.filterIsInstance<BeDialog>().map {
            val window = it.requireDialog().window!!.decorView
            texts.filter { (it.root as ViewRootForTest).view.rootView == window }
                .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }
        })
        val ride = fare.confirmBookingViewModel.copyRideRequest()
        assertEquals("502" to true, ride.driver?.userId to ride.isBeNow)
    }

    @Test
    fun theDriverBusyPopupClosesOnGotIt() {
        compose.mainClock.autoAdvance = false
        val screen = open()
        // The push that the picked Be Now driver is busy, as the messaging service receives it.
        val push = JSONObject().put("flag", PushFlags.NO_DRIVERS_AVAILABLE.getOrdinal()).put("is_be_now", true)
            .put("title", "Driver busy").put("message", "Le Thi Binh has just taken another ride.")
        Robolectric.buildService(GCMIntentService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("app@fcm.googleapis.com").addData("message", push.toString()).build()
        )
        TransportJobs.await(compose) {
            compose.onAllNodesWithText("Driver busy").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }

        TransportJobs.tapDrawn(compose, compose.onNodeWithText(screen.getString(R.string.got_it_action)))
        val fare = screen.supportFragmentManager.findFragmentByTag("fare") as FareFragment
        assertTrue("still shown after Got it", compose.onAllNodesWithText("Driver busy").fetchSemanticsNodes().isEmpty())
        assertTrue(fare.childFragmentManager.fragments.none { it is BeDialog })
    }
}
