package xyz.be.customer.dynamic_booking_service

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import xyz.be.backend.Backend
import xyz.be.core.user.UserManager
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import xyz.be.core.data.session.CachedData
import xyz.be.customer.dynamic_booking_service.cancel_trip.activity.DynamicBookingCancelTripActivity
import xyz.be.customer.dynamic_booking_service.cancel_trip.viewmodel.DynamicBookingCancelTripViewModel
import xyz.be.customer.dynamic_booking_service.fare.activity.DynamicBookingFareActivity
import xyz.be.customer.dynamic_booking_service.fare.viewmodel.DynamicBookingFareViewModel
import xyz.be.customer.dynamic_booking_service.in_trip.activity.DynamicBookingInTripActivity
import xyz.be.customer.dynamic_booking_service.input_information.activity.DynamicBookingInputInfoActivity
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.customer.dynamic_booking_service.input_information.viewmodel.DynamicBookingInputInfoViewModel
import xyz.be.customer.dynamic_booking_service.introduction.activity.DynamicBookingIntroductionActivity
import xyz.be.customer.dynamic_booking_service.introduction.viewmodel.DynamicBookingIntroductionViewModel
import xyz.be.customer.dynamic_booking_service.invoice_options.activity.DynamicBookingInvoiceOptionsActivity
import xyz.be.customer.dynamic_booking_service.invoice_options.viewmodel.DynamicBookingInvoiceOptionsViewModel
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.newHome.activity.DriverAchievementActivity
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.delivery.MapStandIn
import xyz.be.repository.BeGeneralRepository
import xyz.be.transport.BackendRule
import xyz.be.transport.presentation.deep_link.activity.TransportDeepLinkActivity
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.awaitLoaded
import xyz.be.transport.TransportJobs.drag
import xyz.be.transport.TransportJobs.drawnRect
import xyz.be.transport.TransportJobs.tapDrawn
import xyz.be.transport.TransportJobs.texts

/**
 * Dynamic booking, from the service group's deep link through the form, the fare, the request,
 * the in-trip screen (its partner's achievements), its cancel and the invoice options, against the backend stand-in
 * (service group 21, "Moving house": two places, a note and photos).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class DynamicBookingJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        CachedData.getInstance().clear() // an earlier test's payment options are kept in it
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // A signed-in customer opens the app's home first, which caches the rides' payment matrix.
        backend.signIn()
        Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup()
        await { CachedData.getInstance().getOptions("VEEP-RH").ifEmpty { null } }
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    private fun <T : ViewModel> ComponentActivity.model(type: Class<T>): T = ViewModelProvider(this)[type]

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()
    }

    /** The form of a service group, opened from its deep link. */
    private fun openForm(group: Int): DynamicBookingInputInfoActivity {
        val link = Robolectric.buildActivity(
            TransportDeepLinkActivity::class.java,
            Intent(app, TransportDeepLinkActivity::class.java)
                .putExtra("deep_link", "xyz.be.customer://dynamic_booking?service_group_id=$group")
        ).also { screens += it }.setup().get()
        val form = open(DynamicBookingInputInfoActivity::class.java, shadowOf(link).nextStartedActivity)
        await { form.model(DynamicBookingInputInfoViewModel::class.java).uiStateFlow.value.content }
        // The group's intro opens over the form the first time.
        intro = await { shadowOf(form).nextStartedActivityForResult }.intent
        shadowOf(form).nextStartedActivity
        return form
    }

    /** What the form opened for its intro. */
    private lateinit var intro: Intent

    private fun components(form: DynamicBookingInputInfoActivity) =
        form.model(DynamicBookingInputInfoViewModel::class.java).uiStateFlow.value.content!!.components

    /** The form with its two places in, as the search screen hands them back; its model is returned. */
    private fun withPlaces(form: DynamicBookingInputInfoActivity): DynamicBookingInputInfoViewModel {
        val model = form.model(DynamicBookingInputInfoViewModel::class.java)
        model.updateLocationInput(
            "pick_up",
            "Home",
            InputInfoComponent.LocationInput.SubmitValue(10.7769, 106.7009, "Home", "1 Le Loi")
        )
        model.updateLocationInput(
            "drop_off",
            "New flat",
            InputInfoComponent.LocationInput.SubmitValue(10.8231, 106.6297, "New flat", "9 Cong Hoa")
        )
        return model
    }

    /** The form filled in: the two places (as the search screen hands them back) and a photo. */
    private fun filledForm(): DynamicBookingInputInfoActivity {
        val form = openForm(21)
        val model = withPlaces(form)
        model.updateImageUploader(
            "photos",
            InputInfoComponent.ImageUploader.SubmitValue(backend.server.url() + "/uploads/21/1-items.jpg")
        )
        return form
    }

    /** The fare screen that the form's confirm button opens, with its fares loaded. */
    private fun openFare(): DynamicBookingFareActivity {
        val form = filledForm()
        compose.onNodeWithText("Continue").performClick()
        val fare = open(DynamicBookingFareActivity::class.java, shadowOf(form).nextStartedActivity)
        await { fare.model(DynamicBookingFareViewModel::class.java).getFareResultData().value }
        return fare
    }

    /** The in-trip screen that booking opens. */
    private fun openTrip(): DynamicBookingInTripActivity {
        val fare = openFare()
        tapDrawn(compose, compose.onNodeWithText("Book Moving house"))
        val next = await { shadowOf(fare).nextStartedActivity }
        return open(DynamicBookingInTripActivity::class.java, next)
    }

    /** The texts of the trip's content, which holds [anchor]. */
    private fun tripTexts(anchor: String) = await(compose) {
        compose.onAllNodes(hasText(anchor)).fetchSemanticsNodes().firstOrNull()
    }.config[SemanticsProperties.Text].map { it.text }

    /** How the first text [text] is laid out. */
    private fun layoutOf(text: String) = mutableListOf<TextLayoutResult>().also {
        compose.onAllNodesWithText(text, useUnmergedTree = true).onFirst().fetchSemanticsNode()
            .config[SemanticsActions.GetTextLayoutResult].action!!(it)
    }.single()

    private fun tripStatus(trip: DynamicBookingInTripActivity) =
        await { trip.getViewModelOf().uiState.value.statusInfo?.title?.takeIf { it.isNotEmpty() } }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theLinkOpensTheFormWhoseIntroShowsTheZoneBanners() {
        openForm(21)
        val screen = open(DynamicBookingIntroductionActivity::class.java, intro)
        val banners = await {
            screen.model(
                DynamicBookingIntroductionViewModel::class.java
            ).uiState.value.images?.takeIf { it.isNotEmpty() }
        }
        assertEquals(3, banners.size)
        assertTrue(banners.all { it.startsWith(backend.server.url() + "/images/banners/moving/") })
    }

    @Test
    fun aPhotoChosenFromTheGalleryIsUploadedIntoTheForm() {
        val form = openForm(21)
        assertEquals(listOf("pick_up", "drop_off", "note", "photos"), components(form).map {
            when (it) {
                is InputInfoComponent.LocationInput -> it.name
                is InputInfoComponent.TextInput -> it.name
                is InputInfoComponent.ImageUploader -> it.name
                else -> "?"
            }
        })
        // The photo tile: the form's last input, under its "Photos" header.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Photos"))
        compose.onAllNodes(
            hasClickAction() and hasAnySibling(hasText("Photos")),
            useUnmergedTree = true
        ).onLast().performClick()
        compose.onNodeWithText("Choose from gallery").performClick()
        val pick = shadowOf(form).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)

        val photo = File(app.cacheDir, "items.png")
        photo.outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        val uploaded = await {
            components(form).filterIsInstance<InputInfoComponent.ImageUploader>().single().submitValue
        }
        assertTrue(uploaded.imageUrl, uploaded.imageUrl.startsWith(backend.server.url() + "/uploads/21/"))
    }

    @Test
    fun theFareScreenPricesEachVehicleOfTheGroupForTheRoute() {
        val result = openFare().model(DynamicBookingFareViewModel::class.java).getFareResultData().value!!
        // 9.3 km from Le Loi to Cong Hoa: 90,000 + 12,000/km for the van, 150,000 + 18,000/km for the truck,
        // 250,000 + 25,000/km for the lorry.
        assertEquals(listOf(31, 32, 34), result.regions.map { it.vehicleType })
        assertEquals(listOf(202000.0, 318000.0, 483000.0), result.regions.map { it.regionFare?.fare })
    }

    @Test
    fun aTapAboveTheExpandedSheetCollapsesItAndOpensNothing() {
        val fare = openFare()
        val sheet = BottomSheetBehavior.from(fare.findViewById<View>(R.id.fareInfoContainer))
        drag(compose, compose.onNodeWithText("Van"), -fare.window.decorView.height / 2f)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        // The route card above the sheet lies under the dimmed overlay: a tap there collapses the sheet.
        tapDrawn(compose, compose.onNode(hasText("Pick-up") and hasClickAction()))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        assertEquals(null, shadowOf(fare).nextStartedActivity)
        // Collapsed, the route card takes the tap: its place opens in the search.
        tapDrawn(compose, compose.onNode(hasText("Pick-up") and hasClickAction()))
        assertEquals(12001, shadowOf(fare).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun afterARequestThatFoundNoPartnerTheSheetStillDragsOpenAndBooksTheLorry() {
        val fare = openFare()
        val loading = fare.findViewById<View>(R.id.vLoading)
        tapDrawn(compose, compose.onNodeWithText("Truck"))
        // While the test holds the stand-in, the request waits there: the loading layer covers the screen, taps too.
        synchronized(backend.server) {
            tapDrawn(compose, compose.onNodeWithText("Book Moving house"))
            await { loading.takeIf { it.isShown } }
            assertEquals(drawnRect(fare.findViewById<View>(android.R.id.content)), drawnRect(loading))
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            tapDrawn(compose, compose.onNodeWithText("Van"))
            assertEquals(32, DynamicBookingManager.region?.vehicleType)
        }
        // The stand-in's trucks are off duty: its answer shows, and once it is closed a drag opens the sheet.
        await { compose.onAllNodesWithText("No partner nearby").fetchSemanticsNodes().firstOrNull() }
        tapDrawn(compose, compose.onNodeWithText(fare.getString(R.string.ok_string)))
        val sheet = BottomSheetBehavior.from(fare.findViewById<View>(R.id.fareInfoContainer))
        drag(compose, compose.onNodeWithText("Van"), -fare.window.decorView.height / 2f)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        tapDrawn(compose, compose.onNodeWithText("Lorry"))
        assertEquals(34, DynamicBookingManager.region?.vehicleType)
        // The button's debounce counts real time: half a second since the first booking.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Thread.sleep(500)
        tapDrawn(compose, compose.onNodeWithText("Book Moving house"))
        val trip = await { shadowOf(fare).nextStartedActivity }
        assertEquals(DynamicBookingInTripActivity::class.java.name, trip.component?.className)
    }

    @Test
    fun bookingRequestsTheTripAndOpensItsInTripScreen() {
        // Paid as the home's matrix offers for a customer who has chosen nothing: cash, on the panel and the trip.
        val fare = openFare()
        compose.onNodeWithText("Cash").assertExists()
        tapDrawn(compose, compose.onNodeWithText("Book Moving house"))
        val trip = open(DynamicBookingInTripActivity::class.java, await { shadowOf(fare).nextStartedActivity })
        assertEquals("Finding a partner", tripStatus(trip))
        assertEquals(listOf("Cash", "Paid by Cash"), tripTexts("Paid by Cash").takeLast(2))
        // Its places as the form had them: name, then address.
        await {
            compose.onAllNodes(
                hasText("Home, 1 Le Loi", substring = true)
            ).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
    }

    @Test
    fun theInTripScreenFollowsThePartnerTakingTheRequest() {
        // The partner's achievements are served to the signed-in customer's session.
        val trip = openTrip()
        tripStatus(trip)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        await { trip.getViewModelOf().uiState.value.statusInfo?.title?.takeIf { it == "Your partner is on the way" } }
        val partner = trip.getViewModelOf().getTripInfo()!!.partnerName
        assertEquals("Partner 7" + trip.getViewModelOf().sessionId, partner)

        // The sheet's handle (12 dp high) opens it whole; the partner's avatar (56 dp, in the sheet with their name)
        // opens their achievements.
        val density = trip.resources.displayMetrics.density
        compose.onAllNodes(hasClickAction())
            .filter(SemanticsMatcher("12 dp high") { abs(it.size.height - 12 * density) < 1 }).onFirst().performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val avatar = compose.onAllNodes(hasClickAction() and hasParent(hasText(partner)))
            .filter(SemanticsMatcher("56 dp wide") { abs(it.size.width - 56 * density) < 1 }).onFirst()
        await(compose) {
            true.takeIf { avatar.fetchSemanticsNode().boundsInWindow.bottom <= trip.window.decorView.height }
        }
        avatar.performClick()
        val achievements = open(DriverAchievementActivity::class.java, await { shadowOf(trip).nextStartedActivity })
        await { texts(achievements.window.decorView).takeIf { partner in it } }
    }

    @Test
    fun theInTripMapDrawsTheRouteFromThePartnerToThePickUp() {
        val trip = openTrip()
        val map = MapStandIn()
        map.readyIn(trip.supportFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single())
        tripStatus(trip)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        val partner = await { trip.getViewModelOf().getDriverLocation() }
        val route = await { map.lines.lastOrNull() }.points
        // From the partner to the pick-up (Home, 1 Le Loi), to the five decimals of an encoded polyline.
        fun at(latitude: Double, longitude: Double) = String.format(Locale.ROOT, "(%.5f, %.5f)", latitude, longitude)
        assertEquals(
            listOf(at(partner.latitude, partner.longitude), at(10.7769, 106.7009)),
            listOf(route.first(), route.last()).map { at(it.latitude, it.longitude) }
        )
    }

    /** The cancel screen of [trip], its reasons loaded; its model is returned. */
    private fun openCancel(trip: DynamicBookingInTripActivity): DynamicBookingCancelTripViewModel {
        tripStatus(trip)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        await { trip.getViewModelOf().getTripInfo()?.engagementId?.takeIf { it.isNotEmpty() } }
        trip.onCancelOrHelpClicked()
        val cancel = open(
            DynamicBookingCancelTripActivity::class.java,
            await { shadowOf(trip).nextStartedActivityForResult }.intent
        )
        val model = cancel.model(DynamicBookingCancelTripViewModel::class.java)
        await { model.uiState.value.content?.takeIf { it.reasonList.isNotEmpty() } }
        return model
    }

    @Test
    fun aRideIsCancelledWithTheReasonChosen() {
        val trip = openTrip()
        val model = openCancel(trip)
        compose.onNodeWithText("My plans changed").performClick()
        compose.onNode(hasText(model.buttonText) and hasClickAction()).performClick()
        await { model.cancelSuccess.value }

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        await { trip.getViewModelOf().getTripInfo()?.takeIf { it.isCancelled } }
    }

    @Test
    fun aCancelThatTheServerRefusesShowsItsMessageAndTheSpinnerGoes() {
        val trip = openTrip()
        val model = openCancel(trip)
        // Meanwhile the trip was cancelled elsewhere: the server refuses this cancel.
        GlobalContext.get().get<BeGeneralRepository>()
            .cancelRideByCustomer(trip.getViewModelOf().getTripInfo()!!.engagementId, "", "")
        compose.onNodeWithText("My plans changed").performClick()
        compose.onNode(hasText(model.buttonText) and hasClickAction()).performClick()
        assertEquals("This trip was already cancelled", await { model.cancelErrorMessage.value })
        awaitLoaded(compose)
    }

    @Test
    fun aCancelThatCannotReachTheServerSaysTheConnectionIsLost() {
        val model = openCancel(openTrip())
        val port = backend.server.url().substringAfterLast(':').toInt()
        backend.server.stop()
        try {
            compose.onNodeWithText("My plans changed").performClick()
            compose.onNode(hasText(model.buttonText) and hasClickAction()).performClick()
            await(compose) { compose.onAllNodesWithText("Connection lost").fetchSemanticsNodes().firstOrNull() }
        } finally {
            backend.server = Backend.start(port)
        }
    }

    @Test
    fun theInvoiceOptionsSaveTheRequestForNextTrips() {
        val fare = openFare()
        // The vehicle sheet peeks above the fare panel, its second vehicle too; the panel's Cash and Promotion open
        // their screens, Options the invoice options.
        tapDrawn(compose, compose.onNodeWithText("Truck"))
        assertEquals(32, DynamicBookingManager.region?.vehicleType)
        tapDrawn(compose, compose.onNodeWithText("Cash"))
        assertEquals("booking_payment", shadowOf(fare).nextStartedActivityForResult.intent.getStringExtra("route_key"))
        tapDrawn(compose, compose.onNodeWithText("Promotion"))
        assertEquals("promotion", shadowOf(fare).nextStartedActivityForResult.intent.getStringExtra("route_key"))
        tapDrawn(compose, compose.onNodeWithText("Options"))
        val options = open(
            DynamicBookingInvoiceOptionsActivity::class.java,
            shadowOf(fare).nextStartedActivityForResult.intent
        )
        val model = options.model(DynamicBookingInvoiceOptionsViewModel::class.java)
        assertEquals(false, await { model.configResult.value?.peekContent() }.isSaveInvoice)
        model.saveConfigSaveInvoice(true)
        await { model.setConfigResult.value }
        model.fetchConfigSaveInvoice()
        assertEquals(true, await { model.configResult.value?.peekContent()?.takeIf { it.isSaveInvoice } }.isSaveInvoice)
    }

    @Test
    fun anEInvoiceAskedForThroughOptionsIsToldAboveThePanel() {
        // The signed-in customer with company invoice details.
        GlobalContext.get().get<BeGeneralRepository>()
            .updateBusinessProfile("", "Be Group", "1 Tran Hung Dao", "0312345678", "ap@be.xyz")
        GlobalContext.get().get<UserManager>().refreshSession()
        val fare = openFare()
        // The panel's Options, its e-invoice box ticked (or unticked) and Confirm: the choice goes back to the fare.
        fun tickInvoiceInOptions() {
            tapDrawn(compose, compose.onNodeWithText("Options"))
            val asked = shadowOf(fare).nextStartedActivityForResult.intent
            val options = open(DynamicBookingInvoiceOptionsActivity::class.java, asked)
            // The screen first fetches the next-trip setting; until it has answered, its loading cover takes the taps.
            val model = options.model(DynamicBookingInvoiceOptionsViewModel::class.java)
            await { model.configResult.value?.takeIf { !model.uiStateFlow.value.isLoading } }
            val title = hasText(options.getString(R.string.invoice_need_information))
            tapDrawn(compose, compose.onNode(isToggleable() and hasAnySibling(title)))
            tapDrawn(compose, compose.onNodeWithText(options.getString(R.string.confirm)))
            shadowOf(fare).receiveResult(asked, shadowOf(options).resultCode, shadowOf(options).resultIntent)
            screens.removeAt(screens.lastIndex).close()
            ShadowLooper.idleMainLooper()
        }
        tickInvoiceInOptions()
        val message = fare.findViewById<TextView>(R.id.tvMessage)
        assertEquals(fare.getString(R.string.intrip_request_invoice_toast), message.text.toString())
        val card = drawnRect(fare.findViewById(R.id.primarySnackBar))
        val panel = drawnRect(fare.findViewById(R.id.cvBottomAction))
        assertTrue("$card over $panel", card.top >= 0 && card.bottom <= panel.top)
        // Taken back while it shows, through the panel's Options again: the second message waits as a strip behind
        // the card, and the card's close (drawn over the sheet) shows it. The panel's debounce counts real time.
        Thread.sleep(500)
        tickInvoiceInOptions()
        val behind = fare.findViewById<View>(R.id.secondarySnackBar)
        // Laid out by the next frame, which a fast run can reach before the strip moves under the card.
        await { behind.takeIf { it.isShown && drawnRect(it).bottom - card.bottom in 1..card.height() / 2 } }
        val strip = drawnRect(behind).bottom - card.bottom
        assertTrue("strip $strip", behind.isShown && strip in 1..card.height() / 2)
        tapDrawn(fare.findViewById<View>(R.id.ivClose))
        assertEquals(fare.getString(R.string.intrip_cancel_invoice_toast), message.text.toString())
        assertFalse(behind.isShown)
    }

    /** The flutter page that [entry] on the fare's panel opens, answered with [method] and [choice]; closed. */
    private fun choose(fare: DynamicBookingFareActivity, entry: String, method: String, choice: Any) {
        tapDrawn(compose, compose.onNodeWithText(entry))
        val asked = shadowOf(fare).nextStartedActivityForResult.intent
        val page = open(FlutterContainerActivity::class.java, shadowOf(fare).nextStartedActivity)
        MethodChannel(page.hostFlutterEngine.dartExecutor.binaryMessenger, "xyz.be.flutter.io/channel/loyalty")
            .invokeMethod(method, choice)
        shadowOf(fare).receiveResult(asked, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        screens.removeAt(screens.lastIndex).close()
    }

    @Test
    fun theWalletsNoteComesWithTheReloadedFareAndStaysUntilAnotherVehicleIsPicked() {
        val fare = openFare()
        // The payment page answers VNPay, whose option carries a note: the fare is quoted again and the note shows.
        val vnpay = hashMapOf("payment_method" to 24, "display_name" to "VNPay", "toast_msg" to "Pay in the VNPay app")
        val methods = hashMapOf("data" to listOf(hashMapOf("payment_method" to 1), vnpay))
        choose(fare, "Cash", "actionSelectPaymentMethod",
            listOf(mapOf("paymentMethodData" to vnpay, "paymentData" to methods, "service" to "VEEP-RH")))
        val message = fare.findViewById<TextView>(R.id.tvMessage)
        await(compose) { message.takeIf { it.isShown && it.text.toString() == "Pay in the VNPay app" } }
        // A second of frames later it is still drawn.
        val aSecond = {
            repeat(20) { compose.mainClock.advanceTimeBy(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        }
        aSecond()
        assertTrue(message.isShown)
        // A tap on its words, over the second vehicle's row, leaves the vehicle and the note; another vehicle picked
        // in the sheet pulled open collapses it and clears the note.
        tapDrawn(message)
        aSecond()
        assertEquals(31, DynamicBookingManager.region?.vehicleType)
        assertTrue(message.isShown)
        val sheet = BottomSheetBehavior.from(fare.findViewById<View>(R.id.fareInfoContainer))
        drag(compose, compose.onNodeWithText("Van"), -fare.window.decorView.height / 2f)
        tapDrawn(compose, compose.onNodeWithText("Lorry"))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(34, DynamicBookingManager.region?.vehicleType)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        assertFalse(message.isShown)
        // Booked, the trip's payment block shows VNPay's icon, name and paid line.
        Thread.sleep(500) // the button's debounce counts real time
        tapDrawn(compose, compose.onNodeWithText("Book Moving house"))
        val trip = open(DynamicBookingInTripActivity::class.java, await { shadowOf(fare).nextStartedActivity })
        tripStatus(trip)
        assertEquals(listOf("VNPAY", "Paid by VNPAY"), tripTexts("Paid by VNPAY").takeLast(2))
        assertEquals(R.drawable.ic_payment_vnpay, trip.getViewModelOf().uiState.value.paymentInfo?.paymentIconRes)
    }

    @Test
    fun aChosenPromotionLowersEachFareAndTheBookedRide() {
        val fare = openFare()
        val coupon = mapOf("id" to 7, "title" to "10K off", "type" to 2)
        choose(fare, "Promotion", "actionSelectTransportPromotion", listOf(coupon))
        val model = fare.model(DynamicBookingFareViewModel::class.java)
        val fares = await {
            model.getFareResultData().value?.regions?.map { it.regionFare?.fare }?.takeIf { 192000.0 in it }
        }
        assertEquals(listOf(192000.0, 308000.0, 473000.0), fares)
        // The panel shows the promotion as valid, and what it takes off is told over the sheet.
        val valid = compose.onAllNodesWithTag("ivPromotionValid", useUnmergedTree = true)
        await(compose) { valid.fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText("10K off", substring = true).assertExists()
        // Under each new fare the earlier one is struck through.
        assertEquals(TextDecoration.LineThrough, layoutOf("202.000VND").layoutInput.style.textDecoration)
        val message = fare.findViewById<TextView>(R.id.tvMessage)
        await(compose) { message.takeIf { it.isShown && it.text.toString() == "10,000 VND off" } }
        // Booked, the trip keeps the van's lower fare and tells what was taken off.
        tapDrawn(compose, compose.onNodeWithText("Book Moving house"))
        tripStatus(open(DynamicBookingInTripActivity::class.java, await { shadowOf(fare).nextStartedActivity }))
        val texts = tripTexts("Paid by Cash")
        assertEquals(listOf("Payment", "Fare", "192.000VND", "Promotion", "-10.000VND", "Cash", "Paid by Cash"),
            texts.takeLast(7))
        assertEquals(2, texts.count { it == "192.000VND" })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun theTripPaidWithMoMoNamesMoMoAndItsFareInThePaymentBlock() {
        val fare = openFare()
        // The payment page answers MoMo, as the server's matrix offers it for rides.
        val momo = hashMapOf("payment_method" to 21, "type" to "momo", "display_name" to "MoMo",
            "internal_msg" to "Paid by MoMo")
        val methods = hashMapOf("data" to listOf(hashMapOf("payment_method" to 1), momo))
        choose(fare, "Cash", "actionSelectPaymentMethod",
            listOf(mapOf("paymentMethodData" to momo, "paymentData" to methods, "service" to "VEEP-RH")))
        await(compose) { compose.onAllNodesWithText("MoMo").fetchSemanticsNodes().firstOrNull() }
        tapDrawn(compose, compose.onNodeWithText("Book Moving house"))
        val trip = open(DynamicBookingInTripActivity::class.java, await { shadowOf(fare).nextStartedActivity })
        tripStatus(trip)
        // MoMo's name, icon and paid line, and the fare as money, in the payment block and the content.
        val texts = tripTexts("Paid by MoMo")
        assertEquals(listOf("Payment", "Fare", "202.000VND", "MoMo", "Paid by MoMo"), texts.takeLast(5))
        assertEquals(2, texts.count { it == "202.000VND" })
        assertEquals(R.drawable.ic_payment_momo, trip.getViewModelOf().uiState.value.paymentInfo?.paymentIconRes)
        // The paid line is drawn whole, on its one line.
        assertFalse(layoutOf("Paid by MoMo").didOverflowHeight)
    }

    // ---- rules the jobs rest on

    @Test
    fun confirmingWithoutTheRequiredPhotosAsksForThemAndStays() {
        val form = openForm(21)
        withPlaces(form)
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Please fill in Photos").assertExists()
        assertEquals(null, shadowOf(form).nextStartedActivity)
    }
}
