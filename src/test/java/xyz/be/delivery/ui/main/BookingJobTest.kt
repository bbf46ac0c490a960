package xyz.be.delivery.ui.main

import android.view.View
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xyz.be.backend.DeliveryMain
import xyz.be.core.data.session.CachedData
import xyz.be.core.ui.insurance.InsuranceBookingStatus
import xyz.be.customer.R
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.dialog.DialogSchedule
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.GoodTypeItem
import xyz.be.model.delivery.GoodsType
import xyz.be.model.promotion.SavePromotion
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.FlutterContainerActivity
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchFragment
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchViewModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchPopularState
import xyz.be.domain.entity.PadPopularAddressEntity
import xyz.be.domain.entity.PadPopularExtraType
import xyz.be.utils.formatDistance
import xyz.be.utils.formatDecimal
import xyz.be.core.ui.core.CurrencyFormat
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTextInput
import xyz.be.transport.BackendRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasText
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.graphics.ColorUtils
import org.robolectric.annotation.GraphicsMode
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopInfoFragment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.transport.TransportJobs

/**
 * Confirming a booking on the booking screen (MainFragment over the activity's PadBookingModel),
 * opened from the delivery home as the app opens it (destination mainFragment with the pick-up and
 * the drop-off), against the backend stand-in: fare per service, payment and promotion, schedule,
 * round trip, route optimisation and placing the order.
 */
@RunWith(RobolectricTestRunner::class)
class BookingJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()

        val BEN_THANH = DeliveryRequest(10.7725, 106.6980, "Ben Thanh Market, District 1", "Ben Thanh Market", null,
            name = "An", phoneNo = "0912345678")
        val TERMINAL = DeliveryRequest(
            10.8141,
            106.6640,
            "Tan Son Nhat Domestic Terminal, Tan Binh",
            "Domestic Terminal",
            null,
            name = "Binh", phoneNo = "0987654321", isSender = false, id = "stop-1")

        /** A far stop, which a stop added near the pick-up goes before on the optimised route. */
        val NOI_BAI = TERMINAL.copy(
            latitude = 21.2187,
            longitude = 105.8042,
            address = "Noi Bai Terminal 1, Soc Son",
            name = "Chi",
            id = "stop-2"
        )

        /** The recipients of Noi Bai and of the stops added: their names and phones. */
        val CHI = "Chi" to "0987654321"
        val DUNG = "Dung" to "0901234567"
        val EM = "Em" to "0907654321"

        /** A stop's goods as its details screen takes them: the weight and the category of those the fare offers. */
        val GOODS = listOf(
            GoodsType("", listOf(GoodTypeItem("small", "Up to 5 kg", emptyList(), true, "")), "dropdown", "weight"),
            GoodsType("", listOf(GoodTypeItem("food", "Food", emptyList(), true, "")), "checkbox", "category"))
    }

    // The booking's service list and round trip are Compose views; their skeletons animate for ever, so the clock is
    // driven by hand.
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var activity: DeliveryActivity
    private lateinit var booking: PadBookingModel
    private var ordersBefore = 0

    @Before
    fun openBooking() {
        compose.mainClock.autoAdvance = false
        ordersBefore = DeliveryMain.of(backend.server).ordersOf(DeliveryScreen.TOKEN).size
        CachedData.getInstance().clear() // no payment picked before (an earlier test's pick is kept in it)
        activity = DeliveryScreen.open(screens)
        booking = activity.getViewModel()
        DeliveryScreen.nav(activity).navigate(
            R.id.mainFragment,
            bundleOf("pick_up" to BEN_THANH, "drop_off" to TERMINAL.copy(commodityClassification = GOODS))
        )
        // Its fare is in (a late answer of it would take back the stops of a route a test opens after it).
        fareOf(PadServiceType.NORMAL)
    }

    /**
     * The screens a test opened (the delivery screen, then any payment picker): closed after it, the last first, so no
     * reply that they still wait for runs into the next test.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.asReversed().forEach { it.close() }

    private fun <T> await(value: () -> T?): T = TransportJobs.await(compose, value)

    /** Taps the Compose node drawn with [text] that takes a click (a service's cell, the round-trip row). */
    private fun tapText(text: String) =
        TransportJobs.tap(compose, await { compose.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes()
            .firstOrNull()?.let { compose.onNode(hasText(text) and hasClickAction()) } })

    /** The order that this test placed (the backend keeps the class's earlier ones too). */
    private fun placed() = await {
        DeliveryMain.of(backend.server).ordersOf(DeliveryScreen.TOKEN).getOrNull(ordersBefore)
    }

    private fun fareOf(type: PadServiceType) =
        await {
            booking.fareBuilder.serviceListFlow.value.firstOrNull {
                it.serviceType == type.id
            }?.original?.deliveryCharges?.finalDeliveryCharges
        }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theFareOfTheRouteIsShownForEachService() {
        // 5.9 km at 4,000 a km, and 1.5 times that for Plus.
        assertEquals(24_000.0, fareOf(PadServiceType.NORMAL), 0.0)
        assertEquals(36_000.0, fareOf(PadServiceType.PLUS), 0.0)
        // The service's cell reads: its words, as drawn, stand out from its fill (at least 4.5:1).
        val node = await {
            compose.onAllNodes(hasText("Standard") and hasClickAction()).fetchSemanticsNodes().firstOrNull()
        }
        val root = (node.root as ViewRootForTest).view
        val drawn = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val at = node.boundsInRoot
        val cell = Bitmap.createBitmap(drawn, at.left.toInt(), at.top.toInt(), at.width.toInt(), at.height.toInt())
        val pixels = IntArray(cell.width * cell.height)
        cell.getPixels(pixels, 0, cell.width, 0, 0, cell.width, cell.height)
        val words = pixels.minBy { ColorUtils.calculateLuminance(it) }
        assertTrue(ColorUtils.calculateContrast(words, cell.getPixel(2, 2)) >= 4.5)
    }

    @Test
    fun theOrderIsPlacedWithTheServicePaymentAndHomesPromotion() {
        // The home screen passes the promotion picked there with the stops.
        DeliveryScreen.nav(activity).navigate(R.id.mainFragment, bundleOf(
            "pick_up" to BEN_THANH,
            "drop_off" to TERMINAL.copy(commodityClassification = GOODS),
            "promo_coupon_pad" to SavePromotion(DeliveryMain.PROMO_ID, true)))
        // 10% off 24,000.
        assertEquals(21_600.0, await { fareOf(PadServiceType.NORMAL).takeIf { it < 24_000.0 } }, 0.0)
        // The service picked on the booking's service list.
        tapText("Plus")
        pickPayment(hashMapOf("payment_method" to 2, "display_name" to "beWallet"))
        val order = tapPlaceOrder()
        assertEquals(listOf("Ben Thanh Market, District 1", "Binh", 16, "2", "501", false),
            listOf(
                order.fromAddress,
                order.drops.single()["name"],
                order.serviceType,
                order.paymentMode,
                order.promoId,
                order.scheduled
            ))
    }

    /** The booking's payment row opens the payment picker (Flutter), where [option] is chosen (choosePayment). */
    private fun pickPayment(option: HashMap<String, Any>) {
        // Until then the row names the payment that the order goes as, cash, with cash's icon.
        assertEquals(listOf("Cash", R.drawable.ic_payment_cash), listOf(await { paymentRow() }, paymentIcon()))
        tapLaidOut(mainScreen().binding!!.bookLayout.groupPayment.root)
        choosePayment(option)
    }

    /**
     * On the payment picker just opened, [option] is chosen from the customer's options (it and cash), sent as its
     * Dart side sends it, and handed back to the booking, whose payment row then names it.
     */
    private fun choosePayment(option: HashMap<String, Any>) {
        val started = pickerStarted()
        val picker = Robolectric.buildActivity(FlutterContainerActivity::class.java, started).also { screens += it }
            .setup().get()
        MethodChannel(picker.hostFlutterEngine.dartExecutor.binaryMessenger, "xyz.be.flutter.io/channel/loyalty")
            .invokeMethod("actionSelectPaymentMethod", listOf(mapOf("paymentMethodData" to option,
                "paymentData" to hashMapOf("data" to listOf(hashMapOf("payment_method" to 1, "display_name" to "Cash"),
                    option)), "service" to "PAD")))
        shadowOf(activity).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        await { booking.fareBuilder.buildPaymentOption().takeIf { it.paymentMethod == option["payment_method"] } }
        await { paymentRow().takeIf { it == option["display_name"] } }
        assertTrue(paymentIcon() != R.drawable.ic_payment_cash)
    }

    /** The drawable that the booking's payment row draws as its icon. */
    private fun paymentIcon() =
        shadowOf(mainScreen().binding!!.bookLayout.groupPayment.ivPaymentMethodIcon.drawable).createdFromResId

    /** The name that the booking's payment row shows, once drawn. */
    private fun paymentRow() = mainScreen().binding?.bookLayout?.groupPayment?.tvPaymentMethodName
        ?.takeIf { it.isShown && it.width > 0 }?.text?.toString()

    private fun pickerStarted() = await {
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull {
            it.component?.className == FlutterContainerActivity::class.java.name
        }
    }

    @Test
    fun aPaymentThatCannotBeChargedShowsItsDialogWhoseRetryAndChangePaymentDoWhatTheySay() {
        // MoMo, whose balance the backend can't check (802): the order is refused with the system-error dialog.
        pickPayment(hashMapOf("payment_method" to 21, "display_name" to "MoMo"))
        tapPlace()
        val dialog = chargeFailed(null)
        // Retry sends the same order again (refused again: a new dialog); the booking keeps its stop as entered.
        TransportJobs.tapDrawn(compose, compose.onNode(hasText(activity.getString(R.string.payment_retry))))
        chargeFailed(dialog)
        await { rowShows(rows()!!, "Domestic Terminal").takeIf { it } }
        // Change payment opens the payment picker; the wallet picked there, Book places the same order with it.
        TransportJobs.tapDrawn(compose, compose.onNode(hasText(activity.getString(R.string.payment_charge_fail_btn))))
        choosePayment(hashMapOf("payment_method" to 2, "display_name" to "beWallet"))
        val order = tapPlaceOrder()
        assertEquals(listOf(TERMINAL.address, "Binh", "2"),
            listOf(order.drops.single()["address"], order.drops.single()["name"], order.paymentMode))
    }

    /** The system-error charge-failure dialog once it is drawn (another than [before]). */
    private fun chargeFailed(before: Any?) = await {
        mainScreen().childFragmentManager.findFragmentByTag("BeDialog")?.takeIf {
            it !== before && runCatching {
                TransportJobs.isDrawn(compose.onNode(hasText(activity.getString(R.string.payment_charge_fail_title_1))))
            }.getOrDefault(false)
        }
    }

    @Test
    fun aScheduledOrderIsPlacedForTheTimeChosenOnTheScheduleDialog() {
        fareOf(PadServiceType.NORMAL)
        val screen = mainScreen()
        screen.binding!!.bookLayout.scheduleLayout.root.performClick()
        val dialog = await {
            (screen.childFragmentManager.findFragmentByTag("DialogSchedule") as? DialogSchedule)?.view
        }
        // The earliest day and time the pickers offer, each confirmed with its OK.
        TransportJobs.tapDrawn(dialog.findViewById<View>(R.id.tvDate))
        await { pickerOk("Datepickerdialog") }.performClick()
        TransportJobs.tapDrawn(dialog.findViewById<View>(R.id.tvTime))
        await { pickerOk("TimePickerDialog") }.performClick()
        TransportJobs.tapDrawn(dialog.findViewById<View>(R.id.btnConfirm))
        val at = await { booking.deliveryIdLive.value }
        // The fare for the chosen time is in (the booking's spinner is gone): it lays the screen out anew.
        await { true.takeIf { !screen.binding!!.bookLayout.progressBar.isShown } }
        assertTrue(at > System.currentTimeMillis() - 60_000 && at < System.currentTimeMillis() + 10 * 60_000)
        val order = tapPlaceOrder()
        assertTrue(order.scheduled)
        assertEquals((at / 1000).toString(), order.scheduleTime)
    }

    @Test
    fun aScheduleChosenOnTheSheetAfterARotationReachesTheBooking() {
        fareOf(PadServiceType.NORMAL)
        mainScreen().binding!!.bookLayout.scheduleLayout.root.performClick()
        await { mainScreen().childFragmentManager.findFragmentByTag("DialogSchedule")?.view }
        // The screen turns with the sheet open: the activity, the booking screen and the sheet are made anew.
        activity = screens.first().recreate().get() as DeliveryActivity
        val dialog = await {
            (mainScreen().childFragmentManager.findFragmentByTag("DialogSchedule") as? DialogSchedule)?.view
        }
        TransportJobs.tapDrawn(dialog.findViewById<View>(R.id.tvDate))
        await { pickerOk("Datepickerdialog") }.performClick()
        TransportJobs.tapDrawn(dialog.findViewById<View>(R.id.tvTime))
        await { pickerOk("TimePickerDialog") }.performClick()
        TransportJobs.tapDrawn(dialog.findViewById<View>(R.id.btnConfirm))
        val at = await { booking.deliveryIdLive.value }
        assertTrue(at > System.currentTimeMillis() - 60_000 && at < System.currentTimeMillis() + 10 * 60_000)
    }

    @Test
    fun aRoundTripIsPricedBackToThePickUp() {
        fareOf(PadServiceType.NORMAL)
        tapText(activity.getString(R.string.add_round_trip))
        // There and back: 11.9 km.
        assertEquals(47_000.0, await { fareOf(PadServiceType.NORMAL).takeIf { it > 24_000.0 } }, 0.0)
        assertEquals(listOf(false, true), tapPlaceOrder().drops.map { it["is_round_trip"] })
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun threeStopsAreReorderedByTheOptimisedRouteAndPlacedAsOneOrder() {
        val nearest = openStops(DUNG, EM).first()
        // The fare of the stops as given: about 2,327 km to Noi Bai and back to the stops by the pick-up.
        assertEquals(9_307_000.0, await { fareOf(PadServiceType.NORMAL).takeIf { it > 9_304_000.0 } }, 0.0)
        val given = distanceOf(PadServiceType.NORMAL)

        // The optimised route is offered on the booking screen (the nearest stop first); Book asks whether to take it
        // ("Shorten your route?"), and it is taken.
        await { mainScreen().binding!!.btnOptimizeRoute.takeIf { it.isShown && it.isEnabled } }
        val sheet = shortenRoute(R.string.text_optimize_route_btn)
        val stops = await { booking.requestList.value?.takeIf { it.first().latitude == nearest.lat } }
        assertEquals(listOf("Dung", "Em", "Chi"), stops.map { it.name })
        // The fare is asked for the new order: about 1,167 km by the two stops nearest the pick-up to Noi Bai.
        assertEquals(4_667_000.0, await { fareOf(PadServiceType.NORMAL).takeIf { it < 5_000_000.0 } }, 0.0)
        // The sheet showed each route's distance and fare: the stops as given, and the new order.
        val suffix = CurrencyFormat.currencySubFix
        assertEquals(
            listOf(formatDecimal(given, 1), "9.307.000$suffix",
                formatDecimal(distanceOf(PadServiceType.NORMAL), 1), "4.667.000$suffix"),
            sheet
        )
        // Each stop goes with its own recipient.
        assertEquals(listOf(DUNG, EM, CHI), recipients(tapPlaceOrder()))
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun aRouteKeptOnTheShortenSheetIsPlacedInTheCustomersOrder() {
        val nearest = openStops(DUNG, EM).first()
        await { fareOf(PadServiceType.NORMAL).takeIf { it > 9_304_000.0 } }
        keepRoute()
        // Dragged out of that order and back, the stops are offered their shorter route again; kept again.
        tapLaidOut(mainScreen().binding!!.recipientAddressBinding.ivRecipientSort)
        dragSecondStopFirst()
        await { booking.requestList.value?.takeIf { it.first().latitude == nearest.lat } }
        dragSecondStopFirst()
        tapText(activity.getString(R.string.btn_pad_done))
        await { mainScreen().binding!!.btnOptimizeRoute.takeIf { it.isShown && it.isEnabled } }
        keepRoute()
        // Book places the order (it asks no more), with the stops as the customer ordered them, each its recipient's.
        assertEquals(listOf(CHI, DUNG, EM), recipients(tapPlaceOrder()))
    }

    /**
     * Book asks whether to shorten the route, and the customer keeps it: the stops' details open, and their Next goes
     * back to the booking.
     */
    private fun keepRoute() {
        shortenRoute(R.string.text_optimize_route_later_btn)
        await { DeliveryJobs.currentScreen(activity) as? AddStopInfoFragment }
        val next = hasText(activity.getString(R.string.pad_next)) and hasClickAction()
        await { compose.onAllNodes(next).fetchSemanticsNodes().firstOrNull() }
        TransportJobs.tapDrawn(compose, compose.onNode(next))
    }

    /** The name and phone of each stop of [order], in its order. */
    private fun recipients(order: DeliveryMain.Order) = order.drops.map { it["name"] to it["phone_no"] }

    /**
     * Taps Book on a route that can be shorter: "Shorten your route?" opens; taps its button [choice] where drawn.
     * Answers what the sheet showed: the distance and the fare of the route as given, then of the shorter one.
     */
    private fun shortenRoute(choice: Int): List<String> {
        tapPlace()
        val tags = listOf("text_origin_km", "text_origin_price", "text_optimize_km", "text_optimize_price")
        val shown = await {
            tags.map { tag ->
                compose.onAllNodesWithTag(tag).fetchSemanticsNodes().firstOrNull()
                    ?.config?.getOrNull(SemanticsProperties.Text)?.joinToString() ?: return@await null
            }
        }
        TransportJobs.tapDrawn(compose, compose.onNode(hasText(activity.getString(choice)) and hasClickAction()))
        return shown
    }

    /** The route's distance that the fare of [type] gives. */
    private fun distanceOf(type: PadServiceType) = booking.fareBuilder.serviceListFlow.value
        .first { it.serviceType == type.id }.original!!.deliveryCharges!!.estimatedDistance!!

    @Test
    fun theInsuranceOfferedByTheFareIsBoughtOnItsBlockAndGoesWithTheOrder() {
        fareOf(PadServiceType.NORMAL)
        // The fare offers the goods insurance with Plus (tapped on the service list): its block shows, not yet bought.
        tapText("Plus")
        val block = mainScreen().binding!!.bookLayout.insuranceBookingView
        await {
            block.takeIf { it.visibility == View.VISIBLE && it.selectedInsurance == InsuranceBookingStatus.UN_SELECTED }
        }
        TransportJobs.tapDrawn(block.mBinding.buyNowText)
        await { block.takeIf { it.selectedInsurance == InsuranceBookingStatus.SELECTED } }
        // The block says that the order is insured, and a tap on it undoes that; bought again.
        val insured = block.mBinding.selectedLayout
        assertEquals(
            listOf("Your package is covered in case of loss or damage.", "Remove"),
            TransportJobs.texts(insured)
        )
        TransportJobs.tapDrawn(insured)
        await { block.takeIf { it.selectedInsurance == InsuranceBookingStatus.UN_SELECTED } }
        TransportJobs.tapDebounced(block.mBinding.buyNowText) // a second tap on buy-now, not a double tap
        await { block.takeIf { it.selectedInsurance == InsuranceBookingStatus.SELECTED } }
        // It goes with the fare's package (its default, Basic).
        val order = tapPlaceOrder()
        assertEquals(listOf(true, 11), listOf(order.insured, order.insurancePackage))
    }

    @Test
    fun coinsTurnedOnUnderTheServicesAreSpentOnTheOrder() {
        // The customer has registered to spend coins: the fare offers 5,000, turned on by the toggle beside its words.
        val stand = DeliveryMain.of(backend.server)
        stand.coins = 5_000
        try {
            DeliveryScreen.nav(activity).navigate(R.id.mainFragment,
                bundleOf("pick_up" to BEN_THANH, "drop_off" to TERMINAL.copy(commodityClassification = GOODS)))
            val toggle = hasClickAction() and hasAnySibling(hasText("Spend 5000 coins"))
            await { compose.onAllNodes(toggle).fetchSemanticsNodes().firstOrNull() }
            TransportJobs.tap(compose, compose.onAllNodes(toggle).onLast()) // after the words' icon
            assertEquals(5_000, tapPlaceOrder().spendCoin)
        } finally {
            stand.coins = 0
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun aStopDraggedByItsHandleAboveAnotherGoesFirstInTheOrder() {
        val nearest = openStops(DUNG).single()
        // The fare of the two stops is in (a later answer would draw the rows anew under the finger).
        await { booking.bookingStateLiveData.value?.takeIf { it.second } }
        // The sort button shows each row's handle; the second row's handle is held and dragged above the first row.
        tapLaidOut(mainScreen().binding!!.recipientAddressBinding.ivRecipientSort)
        val fare = fareOf(PadServiceType.NORMAL)
        dragSecondStopFirst()
        assertEquals(listOf(nearest.address, NOI_BAI.address), booking.requestList.value!!.map { it.address })
        // The fare is asked for the new order: about 1,167 km by the nearest stop to Noi Bai, not 2,326 km up and back.
        assertEquals(4_666_000.0, await { fareOf(PadServiceType.NORMAL).takeIf { it != fare } }, 0.0)
        // Done leaves the sorting; the order goes out with the stops in their new order.
        tapText(activity.getString(R.string.btn_pad_done))
        assertEquals(listOf(nearest.address, NOI_BAI.address), tapPlaceOrder().drops.map { it["address"] })
    }

    /** Holds the second stop row's handle, once drawn, and drags it above the first row. */
    private fun dragSecondStopFirst() {
        val list = mainScreen().binding!!.recipientAddressBinding.rvListRecipient
        val handle = await {
            list.getChildAt(1)?.findViewById<View>(R.id.layRecipientSwipe)
                ?.takeIf { it.isShown && it.height > 0 && !it.rootView.isLayoutRequested }
        }
        TransportJobs.drag(handle, (list.getChildAt(0).top - list.getChildAt(1).top - 1).toFloat())
    }

    /**
     * Opens the booking from the pick-up to Noi Bai and adds a stop for each of [recipients] after it, the places
     * nearest the pick-up (addNearestStop); answers those places once the stops are drawn as the booking's rows.
     */
    private fun openStops(vararg recipients: Pair<String, String>): List<PadPopularAddressEntity> {
        DeliveryScreen.nav(activity)
            .navigate(R.id.mainFragment, bundleOf("pick_up" to BEN_THANH, "drop_off" to NOI_BAI.copy(
                commodityClassification = GOODS)))
        // This route's booking screen is up with its own fare (the model holds the first route's meanwhile).
        await { mainScreen().takeIf { it.isResumed && rowShows(rows()!!, "Noi Bai Terminal 1") } }
        await { fareOf(PadServiceType.NORMAL).takeIf { it > 24_000.0 } }
        val added = recipients.mapIndexed { i, recipient -> addNearestStop(i, recipient) }
        await {
            rowShows(mainScreen().binding!!.recipientAddressBinding.rvListRecipient, "Noi Bai Terminal 1").takeIf { it }
        }
        return added
    }

    /**
     * Adds a stop from the booking's add-stop text (the address search's popular place [index] by nearness to the
     * pick-up, tapped where its row is drawn) and gives it its [recipient]'s name and phone on the details screen;
     * answers the place.
     */
    private fun addNearestStop(index: Int, recipient: Pair<String, String>): PadPopularAddressEntity {
        tapLaidOut(mainScreen().binding!!.recipientAddressBinding.tvAddRecipient)
        val search = await { DeliveryJobs.currentScreen(activity) as? LocationSearchFragment }
            .getViewModel<LocationSearchViewModel>()
        // The row is tapped once the search knows its stops (a tap before that picks the place for no stop).
        val nearest = await {
            (search.popularAddressState.value as? LocationSearchPopularState.Success)?.data
                ?.filter { it.type == PadPopularExtraType.NONE }?.getOrNull(index)
                ?.takeIf { search.currentStopInput.value is StopInputState.Search }
        }
        // Its row (its name is empty) shows the place's distance and address (the next terminal has the same address).
        val drawn = "${formatDistance(nearest.distance.toDouble())} \u2022 ${nearest.address}"
        val row = hasText(drawn) and hasClickAction()
        await { compose.onAllNodes(row).fetchSemanticsNodes().firstOrNull() }
        TransportJobs.tap(compose, compose.onNode(row))
        // Back on the booking, which could be booked before, the new stop has no recipient: its details open by
        // themselves.
        await { DeliveryJobs.currentScreen(activity) as? AddStopInfoFragment }
        typeInto(R.string.hint_pad_recipient_name, recipient.first)
        typeInto(R.string.txt_pad_phone_number, recipient.second)
        // The goods: a weight and a category of those the fare offers, tapped on the stop's checkboxes.
        for (goods in listOf("small_false", "food_false")) {
            await { compose.onAllNodesWithTag(goods).fetchSemanticsNodes().firstOrNull() }
            TransportJobs.tap(compose, compose.onNodeWithTag(goods))
        }
        TransportJobs.tap(compose, compose.onNode(hasText(activity.getString(R.string.pad_next)) and hasClickAction()))
        // Next hands the stops back to the booking.
        await {
            rows()?.takeIf {
                it.childCount == index + 2 && booking.requestList.value.orEmpty().any { s -> s.name == recipient.first }
            }
        }
        // The service picked for the stops (the booking state is built again from them).
        tapText("Standard")
        return nearest
    }

    /** Taps [view] where it is drawn once its screen is laid out (a tap at its old place would miss it). */
    private fun tapLaidOut(view: View) =
        TransportJobs.tapDrawn(await { view.takeIf { !it.rootView.isLayoutRequested } })

    /** The booking's stop rows, while the booking screen shows. */
    private fun rows() =
        (DeliveryJobs.currentScreen(activity) as? MainFragment)?.binding?.recipientAddressBinding?.rvListRecipient

    /** Types [text] into the stop-details field whose placeholder starts with [hint]. */
    private fun typeInto(hint: Int, text: String) {
        val field = hasSetTextAction() and hasText(activity.getString(hint), substring = true)
        await { compose.onAllNodes(field).fetchSemanticsNodes().firstOrNull() }
        compose.onAllNodes(field)[0].performTextInput(text)
        TransportJobs.settle(compose)
    }

    /** Whether a drawn row of [rows] shows [text] (in a text view of some width). */
    private fun rowShows(rows: View, text: String): Boolean {
        val views = ArrayList<View>()
        rows.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        return views.any { it.isShown && it.width > 0 }
    }

    private fun mainScreen() = await { DeliveryJobs.currentScreen(activity) as? MainFragment }

    /** Taps the booking screen's place-order button; answers the order placed. */
    private fun tapPlaceOrder(): DeliveryMain.Order {
        val screen = tapPlace()
        val order = placed()
        // The order's finding-driver and tracking screen opens, and the booking is left (no second order from it).
        // (An earlier test's order, found by a driver meanwhile, may open its own tracking too.)
        await {
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull {
                it.component?.className == PlaceOrderActivity::class.java.name &&
                    it.getIntExtra("orderId", 0) == order.orderId
            }
        }
        await { screen.takeIf { !it.isAdded } }
        return order
    }

    /** Taps the booking screen's place-order button; answers the screen. */
    private fun tapPlace(): MainFragment {
        // Every stop has its details: the button books (it would open a stop's details otherwise).
        await { booking.bookingStateLiveData.value?.takeIf { it.first != BookingState.ADD_INFO && it.second } }
        val screen = mainScreen()
        // The screen is laid out as it now stands: the test drives the clock, so a layout waits for it, and a tap at
        // the button's old place misses it.
        val button = screen.binding!!.bookLayout.btnPlaceOrder
        await { button.takeIf { !it.rootView.isLayoutRequested } }
        TransportJobs.tapDrawn(button)
        return screen
    }

    /** The OK button of the schedule dialog's date or time picker shown under [tag]. */
    private fun pickerOk(tag: String): View? =
        (mainScreen().childFragmentManager.findFragmentByTag("DialogSchedule") as DialogSchedule)
            .childFragmentManager.findFragmentByTag(tag)?.view
            ?.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok)
}
