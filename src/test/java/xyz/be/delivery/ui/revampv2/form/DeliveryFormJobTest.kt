package xyz.be.delivery.ui.revampv2.form

import org.junit.After
import org.robolectric.android.controller.ActivityController
import xyz.be.delivery.ui.revampv2.form.create.EditDeliFormViewModel
import xyz.be.delivery.ui.revampv2.form.list.DeliveryFormListModel
import android.content.Intent
import android.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import xyz.be.customer.R
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeUp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.revampv2.form.create.CreateDeliFormScreen
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchFragment
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchViewModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.delivery.ui.revampv2.form.list.DeliveryFormList
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormTemplateState
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormProcessState
import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/** Delivery forms, opened from the delivery home's utility, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeliveryFormJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private var token = ""

    @Before
    fun signIn() {
        token = "token-forms-" + System.nanoTime()
        DeliveryJobs.signIn(token)
    }

    /** The text of the share sheet the activity last started. */
    private fun sharedText(activity: DeliveryActivity): String {
        val chooser = await { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        @Suppress("DEPRECATION")
        return (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /** The home's delivery form utility opens the form list. */
    private fun openForms(activity: DeliveryActivity): DeliveryFormListModel {
        val home = activity.getViewModel<PadHomeViewModel>()
        val forms = await {
            (home.utilStateFlow.value as? PadHomeUtilState.Success)?.util?.firstOrNull { it.key == "delivery_form" }
        }
        home.onUtilityItem(forms)
        return await { DeliveryJobs.currentScreen(activity) as? DeliveryFormList }.getViewModel()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aSenderSharesAndDeletesAFormAndStartsANewOne() {
        postForm("Lan Shop")
        val activity = DeliveryJobs.startDelivery(screens)
        val model = openForms(activity)
        val template = await { (model.template.value as? DeliFormTemplateState.Success)?.data?.items?.singleOrNull() }

        // The form's share control: its text, then its link once.
        shows("Lan Shop")
        compose.onNodeWithText("Share order").performClick()
        val text = sharedText(activity)
        val link = backend.server.url() + "/delivery-form/"
        assertTrue(text, text.startsWith("Please fill in your address for Lan Shop: $link"))
        assertEquals(text, 1, text.split(link).size - 1)
        model.onDeleteTemplate(template, true)
        await { model.template.value as? DeliFormTemplateState.Empty }

        // A new form starts from the user and the device's position.
        model.onCreateForm()
        val create = await { DeliveryJobs.currentScreen(activity) as? CreateDeliFormScreen }
        await {
            val state = create.getViewModel<EditDeliFormViewModel>().receiverStateFlow.value
            (state as? ReceiverState.Data)?.data?.firstOrNull()?.takeIf { it.address.isNotEmpty() }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSenderCreatesAFormFromTheirPositionAndItIsListed() {
        xyz.be.delivery.MapStandIn() // the form's map preview (no Play services here)
        val activity = DeliveryJobs.startDelivery(screens)
        val first = await { openForms(activity).takeIf { it.template.value is DeliFormTemplateState.Empty } }
        // With no form, the list shows what forms do and a button to make one.
        shows("Collect addresses with a form")
        compose.onNodeWithText("Create a form now").performClick()
        val form = await {
            DeliveryJobs.currentScreen(activity) as? CreateDeliFormScreen
        }.getViewModel<EditDeliFormViewModel>()
        val sender = await {
            (form.receiverStateFlow.value as? ReceiverState.Data)?.data?.firstOrNull()?.takeIf {
                it.address.isNotEmpty()
            }
        }
        // Its header reads, as drawn: the title "Sender" on one line, the address whole (the first node of its words,
        // above the map's).
        val address = hasText(sender.address)
        await { compose.onAllNodes(address, useUnmergedTree = true).fetchSemanticsNodes().firstOrNull() }
        val title = compose.onNodeWithText(activity.getString(R.string.title_pad_sender), useUnmergedTree = true)
        assertEquals(1, layout(title).lineCount)
        val drawn = layout(compose.onAllNodes(address, useUnmergedTree = true)[0])
        assertEquals(sender.address.length, drawn.getLineEnd(drawn.lineCount - 1, visibleEnd = true))
        // The form's map animates for ever: its clock is driven here.
        compose.mainClock.autoAdvance = false
        // The header, tapped where drawn, opens the pick-up's search; the place picked is its.
        TransportJobs.tapDrawn(compose, title)
        val search = await(compose) { DeliveryJobs.currentScreen(activity) as? LocationSearchFragment }
            .getViewModel<LocationSearchViewModel>()
        await(compose) { search.currentStopInput.value as? StopInputState.Search }
        val searchTitle = activity.getString(R.string.title_pick_up_location)
        assertEquals(1, compose.onAllNodesWithText(searchTitle).fetchSemanticsNodes().size)
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("tan son nhat domestic")
        val row = hasText("Tan Son Nhat Domestic Terminal") and hasClickAction()
        await(compose) { compose.onAllNodes(row).fetchSemanticsNodes().firstOrNull() }
        TransportJobs.tap(compose, compose.onAllNodes(row)[0])
        val picked = hasText("Tan Son Nhat Domestic Terminal, Truong Son, Tan Binh, Ho Chi Minh City")
        await(compose) { compose.onAllNodes(picked, true).fetchSemanticsNodes().firstOrNull() }
        // The sender's fields drawn on the form: a name and a phone typed over the user's. An emptied name and a
        // too-short phone: the create button shows each field's error and no COD dialog.
        val create = compose.onNode(hasText(activity.getString(R.string.create_and_share_form)) and hasClickAction())
        typeInto("input_name", "")
        typeInto("input_phone", "0987")
        TransportJobs.tap(compose, create)
        DeliveryJobs.noCodDialog(compose, activity, R.string.text_error_sender_name, R.string.pad_invalid_phone_less)
        typeInto("input_name", "Lan Shop")
        typeInto("input_phone", "0987654321")
        // Valid now, the phone is drawn in the text's colour (no error red) on the form's white page.
        val phone = TransportJobs.drawnPixels(compose.onNode(hasTestTag("input_phone")))
        assertEquals(Color.WHITE, phone.getPixel(2, 2))
        val pixels = IntArray(phone.width * phone.height)
        phone.getPixels(pixels, 0, phone.width, 0, 0, phone.width, phone.height)
        assertTrue(pixels.none { Color.red(it) - Color.green(it) > 100 })
        // The floor row, tapped where drawn, opens the floor's editor; the floor typed and saved shows on the row.
        TransportJobs.tapDrawn(compose, compose.onNode(swipeTo(hasTestTag("input_address_floor"))))
        val floor = hasSetTextAction() and hasText(activity.getString(R.string.other_floor_hint), substring = true)
        await(compose) { compose.onAllNodes(floor).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(floor).performTextInput("Floor 3, room 12")
        val save = compose.onNode(hasText(activity.getString(R.string.cod_submit)), useUnmergedTree = true)
        TransportJobs.tapDrawn(compose, save)
        val saved = hasText("Floor 3, room 12") and hasAnyAncestor(hasTestTag("input_address_floor"))
        await(compose) { compose.onAllNodes(saved, true).fetchSemanticsNodes().firstOrNull() }
        TransportJobs.tap(compose, create)

        val list = await(compose) {
            (DeliveryJobs.currentScreen(activity) as? DeliveryFormList)?.getViewModel<DeliveryFormListModel>()?.takeIf {
                it !== first
            }
        }
        compose.mainClock.autoAdvance = true
        val created = await { (list.template.value as? DeliFormTemplateState.Success)?.data?.items?.singleOrNull() }
        assertEquals("Lan Shop", created.senderName)
        val held = call("/be-anywhere/customer/delivery-forms?includes=form&page=1&page_size=100", null)
        assertTrue(held, held.contains("0987654321"))
        shows("Lan Shop")
        // The app bar's back from the list goes to the home (the form it was made on is done).
        compose.onNode((hasTestTag("btnBack") or hasTestTag("btnClose")) and hasClickAction()).performClick()
        await { DeliveryJobs.destination(activity)?.takeIf { it == R.id.padHomeV2Fragment } }
        // The list's app bar create action starts another one.
        openForms(activity)
        shows("Create form")
        compose.onNodeWithText("Create form").performClick()
        await { DeliveryJobs.currentScreen(activity) as? CreateDeliFormScreen }
    }

    @Test
    fun aSenderDeletesAnEntryARecipientSent() {
        val key = call(
            "/anywhere/customer/delivery-form/senders",
            """{"sender_name":"Lan Shop","sender_phone":"0912345678",
            "from_address":"1 Le Loi","from_latitude":10.77,"from_longitude":106.70}"""
        ).substringAfter("/delivery-form/")
            .substringBefore('"')
        fill(key, "Minh", "9 Hai Ba Trung")
        fill(key, "Hoa", "7 Pasteur")
        val activity = DeliveryJobs.startDelivery(screens)
        val model = openForms(activity)
        shows("Waiting to be processed (2)")

        // Swiped aside, the entry uncovers its bin; the deletion is confirmed.
        shows("Minh")
        compose.onNodeWithText("Minh").performTouchInput { swipeLeft(280f, 20f) }
        await { runCatching { compose.onNode(hasContentDescription("Delete")).performClick() }.getOrNull() }
        shows("Delete")
        compose.onNodeWithText("Delete").performClick()
        shows("Waiting to be processed (1)")
        shows("Hoa")
        compose.onNodeWithText("Minh").assertDoesNotExist()
        val held = call("/be-anywhere/customer/delivery-forms?includes=detail&page=1&page_size=100", null)
        assertTrue(held, held.contains("7 Pasteur") && !held.contains("9 Hai Ba Trung"))

        // An entry the server no longer holds (gone behind the list's back): the server's message shows.
        val hoa = (model.process.value as DeliFormProcessState.Success).data.items.single().deliveryFormDetailId
        call("/anywhere/customer/delivery-form/detail-update-status/$hoa", """{"status":0}""")
        compose.onNodeWithText("Hoa").performTouchInput { swipeLeft(280f, 20f) }
        await { runCatching { compose.onNode(hasContentDescription("Delete")).performClick() }.getOrNull() }
        shows("Delete")
        compose.onNodeWithText("Delete").performClick()
        shows("This address is gone.")
        shows("Waiting to be processed (1)")
    }

    /** A recipient's address sent through the form's link (the recipient's own session). */
    private fun fill(key: String, name: String, address: String) = call("/anywhere/customer/delivery-form/recipients",
        """{"afsk":"$key","recipient_name":"$name","recipient_phone":"0987654321","to_address":"$address",
            "to_latitude":10.78,"to_longitude":106.69}""", "token-recipient-$name")

    /** The stand-in's answer to a request of this user (GET without a body). */
    private fun call(path: String, body: String?, as_: String = token): String {
        val connection = java.net.URL(backend.server.url() + path).openConnection() as java.net.HttpURLConnection
        connection.setRequestProperty("access_token", as_)
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.bufferedReader().readText()
    }

    /** Types [text] over the form's field under the test tag [tag] (input_name, input_phone). */
    private fun typeInto(tag: String, text: String) {
        val field = swipeTo(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag)))
        compose.onNode(field).performTextClearance()
        TransportJobs.settle(compose)
        compose.onNode(field).performTextInput(text)
        TransportJobs.settle(compose)
    }

    /** Swipes the form up until [node] (below the pick-up's map) is within its list, as a user does; returns [node]. */
    private fun swipeTo(node: SemanticsMatcher): SemanticsMatcher {
        val list = hasScrollAction() and hasAnyDescendant(node)
        await(compose) {
            val bottom = compose.onAllNodes(list).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.bottom
            val at = compose.onAllNodes(node).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.bottom
            if (bottom != null && at != null && at <= bottom) true
            else null.also { runCatching { compose.onAllNodes(list)[0].performTouchInput { swipeUp() } } }
        }
        return node
    }

    /** How the text of [node] is laid out as drawn. */
    private fun layout(node: SemanticsNodeInteraction) = mutableListOf<TextLayoutResult>()
        .also { node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()

    /** Waits until a text is drawn. */
    private fun shows(text: String) = await { runCatching { compose.onNodeWithText(text).assertExists() }.getOrNull() }

    @Test
    fun atTheFormLimitANewFormIsRefused() {
        // Five forms made earlier (the create screen's request each time).
        repeat(5) { postForm("Shop $it") }
        val activity = DeliveryJobs.startDelivery(screens)
        val model = openForms(activity)
        val templates = await { (model.template.value as? DeliFormTemplateState.Success)?.data }
        assertTrue(templates.hasLimited)

        model.onCreateForm()
        repeat(50) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        assertTrue(DeliveryJobs.currentScreen(activity) is DeliveryFormList)
    }

    private fun postForm(name: String) = DeliveryJobs.post(
        backend.server.url() + "/anywhere/customer/delivery-form/senders",
        token,
        """{"sender_name":"$name","sender_phone":"0912345678",""" +
            """"from_address":"1 Le Loi","from_latitude":10.77,"from_longitude":106.70}"""
    )
}
