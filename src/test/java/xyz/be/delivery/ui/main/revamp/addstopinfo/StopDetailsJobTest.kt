package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import xyz.be.customer.R
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.main.BookingJobTest
import xyz.be.delivery.ui.main.DeliveryScreen
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import xyz.be.transport.TransportJobs
import xyz.be.delivery.ui.main.MainFragment
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.transport.BackendRule
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.graphics.Color
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.isRoot
import org.robolectric.Robolectric
import xyz.be.backend.Delivery
import xyz.be.delivery.ui.main.revamp.giftcard.screen.GiftCardActivity
import xyz.be.model.remote.response.GiftAttributesV2
import androidx.compose.ui.test.onSiblings

/**
 * Stop details (AddStopInfoFragment over the activity's AddStopInfoModel), opened from the booking
 * screen of DeliveryActivity for its first stop, as the booking opens it (MainFragment.openDetail).
 */
@RunWith(RobolectricTestRunner::class)
class StopDetailsJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    // The screen's skeleton animates for ever: its clock is driven by hand.
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var activity: DeliveryActivity
    private lateinit var details: AddStopInfoModel

    @Before
    fun openDetails() {
        compose.mainClock.autoAdvance = false
        activity = DeliveryScreen.open(screens)
        DeliveryScreen.nav(activity).navigate(R.id.mainFragment,
            bundleOf(
                "pick_up" to BookingJobTest.BEN_THANH,
                "drop_off" to BookingJobTest.TERMINAL.copy(name = "", phoneNo = "")
            ))
        val main = TransportJobs.await(compose) { DeliveryJobs.currentScreen(activity) as? MainFragment }
        // The fare gives the service's COD limit that the details screen is opened with.
        TransportJobs.await(compose) {
            activity.getViewModel<PadBookingModel>().fareBuilder.serviceListFlow.value.takeIf { it.isNotEmpty() }
        }
        // The stop has no recipient yet: the booking's button opens its details.
        main.binding!!.bookLayout.btnPlaceOrder.performClick()
        screen = TransportJobs.await(compose) { DeliveryJobs.currentScreen(activity) as? AddStopInfoFragment }
        details = screen.getViewModel()
    }

    private lateinit var screen: AddStopInfoFragment

    /** Types [text] into the stop's field whose placeholder starts with [hint]. */
    private fun typeInto(hint: Int, text: String) {
        val field = hasSetTextAction() and hasText(activity.getString(hint), substring = true)
        TransportJobs.await(compose) { compose.onAllNodes(field).fetchSemanticsNodes().firstOrNull() }
        compose.onAllNodes(field)[0].performTextInput(text)
        TransportJobs.settle(compose)
    }

    /** The add button of the special service whose test tag starts with [prefix] (item_cod, item_gift...). */
    private fun service(prefix: String) = SemanticsMatcher("tag $prefix") {
        it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith(prefix) == true
    }

    /** Taps that add button once its row is enabled (the service's settings are in). */
    private fun tapService(prefix: String) {
        val enabled = service(prefix) and !SemanticsMatcher.keyIsDefined(SemanticsProperties.Disabled)
        TransportJobs.await(compose) { compose.onAllNodes(enabled, true).fetchSemanticsNodes().firstOrNull() }
        TransportJobs.tap(compose, compose.onAllNodes(enabled, true)[0])
    }

    /** The dialog that the details screen opened under [tag]. */
    private fun dialog(tag: String) = TransportJobs.await(compose) {
        screen.childFragmentManager.findFragmentByTag(tag) as? DialogFragment
    }

    /** Waits until the details screen's dialog under [tag] has closed. */
    private fun closed(tag: String) = TransportJobs.await(compose) {
        true.takeIf { screen.childFragmentManager.findFragmentByTag(tag) == null }
    }

    /** Touches the button that draws the text of [text] where it is drawn (its press is a pointer input). */
    private fun tapText(text: Int) {
        val drawn = hasText(activity.getString(text))
        TransportJobs.await(compose) { compose.onAllNodes(drawn, true).fetchSemanticsNodes().firstOrNull() }
        compose.onAllNodes(drawn, true)[0].performClick()
        TransportJobs.settle(compose)
    }

    private fun stop() = TransportJobs.await(compose) {
        (details.receiverState.value as? ReceiverState.Data)?.data?.firstOrNull()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theRecipientsDetailsAreTakenForTheStop() {
        typeInto(R.string.hint_pad_recipient_name, "Binh")
        typeInto(R.string.txt_pad_phone_number, "0987654321")
        // The drop-off's floor row opens the floor's editor: the floor typed and saved.
        tapText(R.string.txt_add_floor_stop)
        dialog("floorUI")
        typeInto(R.string.other_floor_hint, "3")
        tapText(R.string.cod_submit)
        closed("floorUI")
        // The special services that the fare offers: COD's input opens from its row and saves the amount typed
        // (in thousands).
        tapService("item_cod")
        dialog("codInput")
        // The input and its row say in words what they ask: the title, the field, the most it takes.
        for (words in listOf("Cash on delivery (COD)", "Amount to collect", "You can collect up to", "Collect up to"))
            TransportJobs.await(compose) {
                compose.onAllNodes(hasText(words, substring = true), true).fetchSemanticsNodes().firstOrNull()
            }
        typeInto(R.string.text_cod_hint_v2, "250")
        tapText(R.string.cod_submit)
        closed("codInput")
        // A stop takes COD or a gift: the gift's row is disabled until the COD is taken off (its row's button again).
        TransportJobs.await(compose) { stop().cod.takeIf { it == 250_000 } }
        val giftOff = service("item_gift") and SemanticsMatcher.keyIsDefined(SemanticsProperties.Disabled)
        TransportJobs.await(compose) { compose.onAllNodes(giftOff, true).fetchSemanticsNodes().firstOrNull() }
        tapService("item_cod")
        TransportJobs.await(compose) { stop().cod.takeIf { it == 0 } }
        // The gift card's editor opens from its row: its note typed, confirmed with the first theme.
        tapService("item_gift")
        dialog("addGift")
        typeInto(R.string.text_note_for_gift_hint, "Happy birthday!")
        tapText(R.string.confirm)
        closed("addGift")
        // The goods: a weight and a category of those the service's fare offers, tapped on the stop's checkboxes.
        for (goods in listOf("small_false", "food_false"))
            TransportJobs.tap(
                compose,
                TransportJobs.await(compose) {
                    compose.onAllNodesWithTag(goods).fetchSemanticsNodes().firstOrNull()?.let {
                        compose.onNodeWithTag(goods)
                    }
                }
            )
        // Next submits the stop.
        TransportJobs.tap(compose, compose.onNode(hasText(activity.getString(R.string.pad_next)) and hasClickAction()))
        // The stop comes back to the booking.
        val saved = TransportJobs.await(compose) {
            activity.getViewModel<PadBookingModel>().requestList.value?.singleOrNull()?.takeIf { it.name == "Binh" }
        }
        assertEquals(listOf("Binh", "0987654321", "3", 0, true, "Happy birthday!", listOf("small", "food")),
            listOf(saved.name, saved.phoneNo, saved.floor, saved.cod, saved.isGift, saved.giftNote,
                saved.commodityClassification!!.flatMap { type -> type.values.filter { it.selected }.map { it.key } }))
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theGiftPreviewShowsItsMessageAndSender() {
        // The stop's contact, whom the gift card names as its sender.
        typeInto(R.string.hint_pad_recipient_name, "Binh")
        typeInto(R.string.txt_pad_phone_number, "0987654321")
        // The gift card's editor, its note typed; its View gift opens the card's preview.
        tapService("item_gift")
        dialog("addGift")
        typeInto(R.string.text_note_for_gift_hint, "Happy birthday!")
        tapText(R.string.text_view_gift)
        // The preview draws the message and its sender's box uncovered: none of their pixels is the animation's pink,
        // which still shows in the preview.
        val message = hasText("Happy birthday!") and !hasSetTextAction()
        TransportJobs.await(compose) { compose.onAllNodes(message, true).fetchSemanticsNodes().firstOrNull() }
        val sender = hasText(activity.getString(R.string.text_gift_sender))
        val preview = isRoot() and hasAnyDescendant(message)
        // The sender's line reads the stop's name and phone.
        val line = compose.onAllNodes(sender, true)[0].onSiblings().fetchSemanticsNodes()
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }.dropWhile { it != "Binh" }.take(3)
        assertEquals(listOf(0, 0, true, listOf("Binh", " • ", "0987654321")),
            listOf(pink(message), pink(sender), pink(preview) > 0, line))
    }

    /** A received gift card, as the Activities tab opens it: the thank-you note typed on its sheet is sent. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aThankYouNoteIsSentFromAReceivedGiftCard() {
        val orders = Delivery.of(backend.server)
        val order = orders.placeOrder(10.77, 106.7, "1 Le Loi", 10.8, 106.72, "2 Le Duan", "Lan", "0912345678")
        val gift = GiftAttributesV2(false, "Happy birthday!", null)
        val intent = GiftCardActivity.createIntent(activity, gift, "An", "0901234567", order.toLong(), order * 10L + 2,
            shouldShowSendThankYou = true)
        val card = Robolectric.buildActivity(GiftCardActivity::class.java, intent).also { screens += it }.setup().get()
        // The button's label is drawn whole, not clipped by it (158 dp wide at 360 dp).
        val label = compose.onNode(hasText(activity.getString(R.string.text_send_tks_gift)), true).fetchSemanticsNode()
        assertEquals(label.size.width.toFloat(), label.boundsInWindow.width, 1f)
        TransportJobs.tapDrawn(compose, compose.onNode(hasText(activity.getString(R.string.text_send_tks_gift))))
        typeInto(R.string.text_tks_hint, "Thank you, An!")
        TransportJobs.tapDrawn(compose, compose.onNode(hasText(activity.getString(R.string.btn_submit_tks))))
        // The sheet closes once the note is sent; the stand-in holds it for the order.
        TransportJobs.await(compose) {
            true.takeIf { card.supportFragmentManager.findFragmentByTag("send-tks-note") == null }
        }
        assertEquals("Thank you, An!", orders.thankYouNoteOf(order))
    }

    /** A received gift card that was closed no longer listens for its order's status pushes. */
    @Test
    fun aClosedGiftCardNoLongerListensForItsOrder() {
        val intent = GiftCardActivity.createIntent(activity, GiftAttributesV2(false, "Hi", null), "An", "0901234567", 7L, 72L,
            shouldShowSendThankYou = false)
        Robolectric.buildActivity(GiftCardActivity::class.java, intent).setup().close()
        val push = Intent("intent_push_noti_to_flutter").putExtra("data", """{"order_id":7,"engagement_status":3}""")
        assertFalse(LocalBroadcastManager.getInstance(activity).sendBroadcast(push))
    }

    /** How many pixels of the first node [matcher] finds are drawn in the gift card animation's pink. */
    private fun pink(matcher: SemanticsMatcher) = TransportJobs.drawnPixels(compose.onAllNodes(matcher, true)[0]).let {
        IntArray(it.width * it.height).also { all -> it.getPixels(all, 0, it.width, 0, 0, it.width, it.height) }
            .count { pixel -> pixel == Color.rgb(0xf4, 0x8f, 0xb1) }
    }

    /** Presses the close button that the app bar draws over the details (its back); answers the dialog that asks. */
    private fun pressCloseAndAsk() {
        compose.mainClock.advanceTimeBy(600)
        TransportJobs.tap(compose, compose.onNode(hasTestTag("btnClose") and hasClickAction()))
        val asked = hasText(activity.getString(R.string.revamp_add_info_msg))
        TransportJobs.await(compose) { compose.onAllNodes(asked).fetchSemanticsNodes().firstOrNull() }
    }

    @Test
    fun leavingAChangedStopAsksFirst() {
        typeInto(R.string.hint_pad_recipient_name, "Binh")
        // Its cancel stays on the details, the name typed kept.
        pressCloseAndAsk()
        val cancel = hasText(activity.getString(R.string.pad_bedicho_confirm_cancel_dialog)) and hasClickAction()
        TransportJobs.tap(compose, compose.onNode(cancel))
        TransportJobs.await(compose) { compose.onAllNodes(hasText("Binh")).fetchSemanticsNodes().firstOrNull() }
        assertEquals(screen, DeliveryJobs.currentScreen(activity))
        // Its confirm leaves them for the booking, whose stop did not take the name.
        pressCloseAndAsk()
        TransportJobs.tap(compose, compose.onNode(hasText(activity.getString(R.string.confirm)) and hasClickAction()))
        TransportJobs.await(compose) { DeliveryJobs.currentScreen(activity) as? MainFragment }
        assertEquals("", activity.getViewModel<PadBookingModel>().requestList.value!!.single().name.orEmpty())
    }

    @Test
    fun aCodAboveTheServicesLimitIsRefused() {
        // The Standard service takes at most 2,000,000 over all stops: 2,500 thousand typed into COD's input.
        tapService("item_cod")
        dialog("codInput")
        typeInto(R.string.text_cod_hint_v2, "2500")
        // The input says so and its save keeps the dialog open; the stop takes no COD.
        val most = hasText(activity.getString(R.string.text_cod_helper_max, ""), substring = true)
        TransportJobs.await(compose) { compose.onAllNodes(most).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(hasTestTag("btn_save"), true).performClick()
        TransportJobs.settle(compose)
        val open = screen.childFragmentManager.findFragmentByTag("codInput") != null
        assertEquals(listOf(true, 0), listOf(open, stop().cod))
    }
}
