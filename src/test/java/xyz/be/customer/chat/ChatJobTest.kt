/*
 * Runs the customer app's chat under Robolectric against the backend held by the class-wide
 * BackendRule. Each test signs in, marks the device online and takes NewChatViewModel from Koin's
 * global context, then sends, fetches or posts photos through it and waits on its LiveData with
 * await. Screen tests start ChatActivity from a bare host activity, build the chat screen from the
 * intent that start recorded, and tap views where they are drawn. Every opened screen is kept in
 * screens and closed after the test, and Data's chat queue is cleared, so one test's state does
 * not reach the next.
 */
package xyz.be.customer.chat

import android.content.Context
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import xyz.be.backend.Backend
import xyz.be.backend.Chat
import xyz.be.backend.Delivery
import xyz.be.customer.Data
import xyz.be.customer.GCMIntentService
import xyz.be.customer.R
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.customer.chat.dialogs.TranslateDialog
import xyz.be.customer.chat.fragment.NewChatViewModel
import xyz.be.customer.chat.models.ChatMessage
import xyz.be.customer.chat.models.ChatStatus
import xyz.be.customer.chat.models.MessageType
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.repository.ChatRepository
import xyz.be.domain.entity.ChatEntity
import xyz.be.transport.BackendRule
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs

/**
 * Chat with the driver or partner: the chat screen as a trip opens it, and its view model as the
 * app's Koin makes it, for a user signed in against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ChatJobTest {

    /**
     * One backend serves the whole class. Tests may replace its server (the offline and
     * failed-upload tests restart it on the same port), so a later test gets whichever server the
     * last assignment left.
     */
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /**
     * The application context, used for system services and for the cache files the photo tests
     * upload.
     */
    private val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Resolved in signIn, after the sign-in call, so it is taken from Koin only once a user is
     * signed in.
     */
    private lateinit var chat: NewChatViewModel

    /** Logs in by OTP through the app's repositories and keeps the token as the OTP screen does. */
    @Before
    fun signIn() {
        // Runs before the Koin lookup below, so everything resolved there is created after
        // sign-in.
        backend.signIn(session = false)
        // Every test starts with a network that has the internet capability; the offline test
        // turns it off and on again itself.
        online(true)
        chat = GlobalContext.get().get()
    }

    /** The chat screens a test opened: closed after it, so no frame of theirs runs into the next test's start. */
    private val screens = mutableListOf<ActivityController<ChatActivity>>()

    @After
    fun emptyTheQueue() {
        // Data's chat queue lives outside the test instance, so messages queued by one test, such
        // as the offline send, would otherwise still be there in the next.
        Data.getChatQueue().clear()
        screens.forEach { it.close() }
    }

    /** Opens the chat screen that [intent] starts. */
    private fun open(intent: android.content.Intent?) =
        Robolectric.buildActivity(ChatActivity::class.java, intent).also { screens += it }.setup().get()

    /** The device's network as ConnectivityManager reports it. */
    private fun online(internet: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // Fresh capabilities on each call: with internet false none are added, so the active
        // network reports no capabilities at all, not just a missing internet flag.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (internet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * Waits until the view model's list is non-empty and every message in it is SENT, and returns
     * that list; an empty list, or any message still pending or failed, keeps it waiting.
     */
    private fun sentHistory() = await {
        chat.getChatMessages().value?.takeIf { list -> list.isNotEmpty() && list.all { it.status == ChatStatus.SENT } }
    }

    /** Sends [text] as message [id] of [engagement]'s chat of [service], then waits for [outcome]. */
    private fun <T> send(id: Long, text: String, engagement: String, service: ServiceEnum = ServiceEnum.TRANS,
                         outcome: () -> T?): T {
        val message = ChatMessage(chatHistoryId = id, message = text, engagementId = engagement, isSender = true)
        // The send's result shows up later in the view model's LiveData, so the return value comes
        // from awaiting outcome rather than from this call.
        chat.sendMessage(message, service, false)
        return await(value = outcome)
    }

    @Test
    fun aPhotoIsUploadedThenPostedAsAPhotoMessage() {
        // 64 bytes counting up from 0 give the upload a non-empty body; the content itself is
        // never checked.
        val photo = File(app.cacheDir, "gate.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        chat.fetchChat("7002", ServiceEnum.TRANS)
        // Waits only for the list to exist, empty or not, so the chat for 7002 is loaded before
        // the photo is posted.
        await { chat.getChatMessages().value }

        chat.postChatImage(
            photo.path,
            ChatMessage(chatHistoryId = 2, engagementId = "7002", isSender = true, messageType = MessageType.PHOTO),
            ServiceEnum.TRANS,
            false
        )

        // single() fails if the upload left more than one message, so the photo must not also
        // appear as a separate entry.
        val sent = sentHistory().single()
        assertEquals(MessageType.PHOTO, sent.messageType)
        // The posted text must be an address under the backend's own host at /chat-images/; the
        // text also serves as the assertion's failure message.
        assertTrue(sent.message!!, sent.message!!.startsWith(backend.server.url() + "/chat-images/"))
    }

    /**
     * Translation turned on on the trip's chat screen (its button, the sheet's close button, the button again, then the
     * sheet's switch, tapped where drawn).
     */
    @Test
    fun turningTranslationOnMarksTheFetchedMessages() {
        // A sent message gives the chat something to fetch, so there are messages to mark once
        // translation is on.
        send(3, "Xin chao", "7003") { sentHistory() }
        val trip = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ChatActivity.start(trip, "7003", null, null, ServiceEnum.TRANS)
        // ChatActivity.start only asks the host to start an activity; Robolectric records that
        // intent, and open builds the chat screen from it.
        val screen = open(shadowOf(trip).nextStartedActivity)
        // The title shows the other party once the screen has loaded the chat, so waiting for it
        // means the fetch finished before the translate button is used.
        val title = await {
            screen.findViewById<android.widget.TextView>(R.id.tvTitle)?.takeIf { it.text.toString() == "Driver 7003" }
        }

        val translate = await { screen.findViewById<android.view.View>(R.id.btnTranslate).takeIf { it.isShown } }
        // A lambda, so each call looks the dialog up again: the TranslateDialog sits in a child
        // fragment manager of one of the activity's fragments, and null means it is closed.
        val sheet = {
            screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<TranslateDialog>().firstOrNull()?.view
        }
        TransportJobs.tapDebounced(translate)
        TransportJobs.tapDrawn(await(value = sheet).findViewById(R.id.btn_closed))
        // Waits until the lookup finds no dialog view, so the reopening below cannot catch the old
        // sheet.
        await { true.takeIf { sheet() == null } }
        TransportJobs.tapDebounced(translate)
        // The second opening checks that the sheet still works after being dismissed once; the
        // switch turns translation on, which shows the notice awaited next.
        TransportJobs.tapDrawn(await(value = sheet).findViewById(R.id.btn_switch_translate))

        // The notice shows below the screen's title, not over it.
        val notice = await {
            screen.findViewById<android.widget.TextView>(R.id.tv_message)
                ?.takeIf { it.isShown && it.text.toString() == screen.getString(R.string.msg_turned_on_translate) }
        }
        // Lets pending layout on the main looper finish, so the rectangles compared below are
        // final positions.
        ShadowLooper.idleMainLooper()
        assertFalse(Rect.intersects(TransportJobs.drawnRect(notice), TransportJobs.drawnRect(title)))
        await {
            // Each poll asks the server again before reading the LiveData, since the status
            // changes only once the switch's request is done.
            chat.fetchStatusTranslate()
            chat.getTranslateStatus().value?.takeIf { it.status == true }
        }
        // Fetched again once the status is on, so the new list is the one that must carry
        // isTurnOnTranslate.
        chat.fetchChat("7003", ServiceEnum.TRANS)

        // The non-empty check keeps all() from passing on an empty list.
        assertTrue(
            await { chat.getChatMessages().value?.takeIf { list -> list.all { it.isTurnOnTranslate } } }.isNotEmpty()
        )
    }

    @Test
    fun aMessageWrittenOfflineIsSentOnceTheNetworkIsBack() {
        // Parses the text after the last colon of the server's url as the port, so the server can
        // later be restarted where the app already points.
        val port = backend.server.url().substringAfterLast(':').toInt()
        online(false)
        backend.server.stop()
        // With both the network and the server gone the send cannot succeed; the test waits for
        // getChatFailed to report it.
        send(4, "Running late", "7004") { chat.getChatFailed().value }

        // Same port as before, so the app's existing base address reaches the new server.
        backend.server = Backend.start(port)
        online(true)
        // What the chat screen's network monitor does when the network comes back.
        chat.fetchChat("7004", ServiceEnum.TRANS)

        // Exactly one entry: a resend that went out twice would show as two.
        assertEquals(listOf("Running late"), sentHistory().map { it.message })
        // Once its message has gone out, the queue gives null for the engagement, not an empty
        // list.
        assertEquals(null, Data.getChatQueue().getMessages("7004"))
    }

    @Test
    fun aPhotoThatFailedToUploadStaysOnTopOfTheFetchedHistory() {
        val port = backend.server.url().substringAfterLast(':').toInt()
        chat.fetchChat("7005", ServiceEnum.TRANS)
        await { chat.getChatMessages().value }
        // Stopped after the fetch, so only the photo upload fails.
        backend.server.stop()
        val photo = File(app.cacheDir, "failed.jpg").apply { writeBytes(ByteArray(64)) }
        chat.postChatImage(
            photo.path,
            ChatMessage(chatHistoryId = 5, engagementId = "7005", isSender = true, messageType = MessageType.PHOTO),
            ServiceEnum.TRANS,
            false
        )
        // singleOrNull means the failed photo is the only entry in the list, and it is marked
        // ERROR.
        await { chat.getChatMessages().value?.singleOrNull()?.takeIf { it.status == ChatStatus.ERROR } }

        backend.server = Backend.start(port)
        // A text sent after the restart makes the list refresh; the wait ends once it holds any
        // SENT entry.
        val shown = send(6, "Here", "7005") {
            chat.getChatMessages().value?.takeIf { list -> list.any { it.status == ChatStatus.SENT } }
        }
        // The failed photo stays first, ahead of what the server returns, and the sent text comes
        // back with type REFERRAL.
        assertEquals(
            listOf(ChatStatus.ERROR to MessageType.PHOTO, ChatStatus.SENT to MessageType.REFERRAL),
            shown.map { it.status to it.messageType }
        )
    }

    @Test
    fun aFoodChatMessageTheServerRefusesShowsTheServersMessage() {
        // An empty engagement id makes the FOOD chat's request fail; getErrorMessage carries the
        // server's own error text.
        val refused = send(7, "Extra chili", "", ServiceEnum.FOOD) { chat.getErrorMessage().value }
        assertEquals("engagement_id is required", refused)
        // The failure flag is set as well, not only the message.
        await { chat.getChatFailed().value }
    }

    @Test
    fun aFoodChatShowsTheDriverOfTheOrder() {
        // The backend first records a driver taking food order 8801, so the screen has a driver's
        // name for its title.
        Chat.of(backend.server).foodOrderTaken(8801, true, 41, "Tuan Vo", "0906222333")
        val screen = chatScreen(ServiceEnum.FOOD, "8801")
        await { screen.findViewById<android.widget.TextView>(R.id.tvTitle)?.takeIf { it.text.toString() == "Tuan Vo" } }
    }

    @Test
    fun aDeliveryChatShowsItsOrdersDriver() {
        val order = Delivery.of(backend.server).placeOrder(
            21.03,
            105.85,
            "1 Trang Tien",
            21.02,
            105.84,
            "5 Hue",
            "Minh",
            "0987654321"
        )
        // Giving the order a driver lets the title show Driver followed by the order id.
        Delivery.of(backend.server).acceptByDriver(order)
        val screen = chatScreen(ServiceEnum.DELIVERY, order.toString())
        await {
            screen.findViewById<android.widget.TextView>(R.id.tvTitle)?.takeIf { it.text.toString() == "Driver $order" }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theTripChatScreenOpenedForATripSendsWhatIsTyped() {
        // Two messages, ids 81 and 82, sent one after the other, so the fetched chat has a known
        // oldest and newest.
        for ((i, text) in listOf("On my way", "Blue shirt").withIndex()) send(81L + i, text, "7008") { sentHistory() }
        val trip = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ChatActivity.start(trip, "7008", null, null, ServiceEnum.TRANS)
        val screen = open(shadowOf(trip).nextStartedActivity)
        await {
            screen.findViewById<android.widget.TextView>(R.id.tvTitle)?.takeIf { it.text.toString() == "Driver 7008" }
        }
        // The fetched chat reads oldest at the top, the newest at the bottom beside the input.
        val rows = screen.findViewById<android.view.ViewGroup>(R.id.rcvChat)
        // Rows are sorted by their top edge rather than by child index; only rows holding one of
        // the two texts count, and the wait ends when both are found.
        val drawn = await {
            (0 until rows.childCount).map { rows.getChildAt(it) }.sortedBy { it.top }
                .mapNotNull { row -> TransportJobs.texts(row).firstOrNull { it == "On my way" || it == "Blue shirt" } }
                .takeIf { it.size == 2 }
        }
        assertEquals(listOf("On my way", "Blue shirt"), drawn)

        screen.findViewById<android.widget.EditText>(R.id.inputChat).setText("At the gate")
        TransportJobs.tapDrawn(screen.findViewById<android.view.View>(R.id.btnSend))

        // The repository is read directly rather than the screen, to see what the server stored.
        val chats = GlobalContext.get().get<ChatRepository>()
        // Polls until the first history entry is no longer Blue shirt, meaning the newly typed
        // text reached the server; the first entry is the newest.
        await {
            val read = chats.markChatRead("7008", ServiceEnum.TRANS.flag) as? Result.Success
            (read?.data as ChatEntity).chatHistories.firstOrNull()?.message?.takeIf { it != "Blue shirt" }
        }
            .let { assertEquals("At the gate", it) }

        // Messages of different lengths one after another, in rows the list reuses: each is drawn whole (the longest on
        // two lines, as wide as the row lets it).
        val longest = "Found you, walking over to the blue car parked by the gate"
        // Lengths of 20, 24, 2, 39 and 59 characters in turn, so reused rows have to shrink and
        // grow between sends.
        for (text in listOf("Thanks, see you soon", "Found you, walking over", "Ok", longest.take(39), longest)) {
            screen.findViewById<android.widget.EditText>(R.id.inputChat).setText(text)
            TransportJobs.tapDrawn(screen.findViewById<android.view.View>(R.id.btnSend))
            // Waits until the list has no layout pending and some bubble shows the new text, so
            // the sizes checked below are laid-out ones.
            val bubbles = await {
                TransportJobs.all(rows).filterIsInstance<android.widget.TextView>().filter { it.id == R.id.tvMessage }
                    .takeIf { list -> !rows.isLayoutRequested && list.any { it.text.toString() == text } }
            }
            // Each is drawn whole, at the row's end as the customer's own (the driver's sit at its start).
            bubbles.forEach {
                // The text's laid-out height plus its top padding must fit in the view, so no line
                // is cut off at the bottom.
                assertTrue("${it.text}", it.layout.height + it.totalPaddingTop <= it.height)
                val bubble = TransportJobs.drawnRect(it.parent as android.view.View)
                // The customer's bubbles end flush with the list's right edge.
                assertEquals("${it.text}", TransportJobs.drawnRect(rows).right, bubble.right)
            }
            // Only the full text has to wrap, to exactly two lines.
            if (text == longest) assertEquals(2, bubbles.first { it.text.toString() == text }.lineCount)
            // Short texts' bubbles wrap them, in the row that starts the group (under its spacer) as well.
            if (text == "Ok") bubbles.filter { it.length() < 12 }
                .forEach { assertTrue("${it.text}", (it.parent as android.view.View).width * 2 < rows.width) }
        }
        // The time and "Sent" under the newest (own) message sit at the row's end as well.
        val right = TransportJobs.drawnRect(rows).right
        // Exactly two shown views, one time and one status, across all rows, so neither is
        // repeated under older messages.
        TransportJobs.all(rows).filter { (it.id == R.id.tvTime || it.id == R.id.tv_sender_status) && it.isShown }
            .also { assertEquals(2, it.size) }
            .forEach { assertEquals("${it.id}", right, TransportJobs.drawnRect(it).right) }

        // The driver's answer, fetched as its chat push has the screen do, sits at the row's start, after their
        // avatar.
        Chat.of(backend.server).driverWrites("7008", "Coming down")
        // The payload is a JSON string put under the bundle's message key, which is how
        // onMessageReceived receives it here.
        val push = JSONObject().put("flag", 53).put("title", "Driver 7008").put("engagement_id", 7008)
            .put("message", JSONObject().put("chat_message", "Coming down"))
        // The service is created and called directly with a RemoteMessage built from the bundle,
        // so no Firebase connection is involved.
        Robolectric.buildService(GCMIntentService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("message", push.toString()) }))
        val answer = await {
            TransportJobs.all(rows).filterIsInstance<android.widget.TextView>()
                .firstOrNull { !rows.isLayoutRequested && it.text.toString() == "Coming down" }
        }
        // Three parents up from the text view is the row that holds the avatar.
        val avatar = (answer.parent.parent.parent as android.view.View).findViewById<android.view.View>(R.id.ivAvatar)
        val bubble = TransportJobs.drawnRect(answer.parent as android.view.View)
        // The driver's row starts at the list's left edge with the avatar, and the bubble begins
        // where the avatar ends.
        assertEquals(TransportJobs.drawnRect(rows).left, TransportJobs.drawnRect(avatar).left)
        assertEquals(TransportJobs.drawnRect(avatar).right, bubble.left)
    }

    /** The preset panel, closed by a touch on the chat, opens again from its button. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun thePresetPanelClosedByTouchingTheChatOpensAgainFromItsButton() {
        send(91, "On my way", "7009") { sentHistory() }
        val trip = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ChatActivity.start(trip, "7009", null, null, ServiceEnum.TRANS)
        val screen = open(shadowOf(trip).nextStartedActivity)
        val rows = await { screen.findViewById<android.view.ViewGroup>(R.id.rcvChat)?.takeIf { it.childCount > 0 } }
        val panel = screen.findViewById<android.view.View>(R.id.lltPreset)
        // The panel is open as soon as the screen starts.
        assertTrue(panel.isShown)

        // A tap anywhere on the chat list hides the panel.
        TransportJobs.tapDrawn(rows)
        assertFalse(panel.isShown)
        // The gallery button brings the panel back.
        TransportJobs.tapDebounced(screen.findViewById(R.id.btnGallery))
        assertTrue(panel.isShown)
    }

    /** The chat screen of [service] order [order] (engagement 9001), as a push opens it. */
    private fun chatScreen(service: ServiceEnum, order: String): android.app.Activity {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Every screen opened here uses engagement 9001, and the order is passed as the second
        // argument.
        ChatActivity.start(host, "9001", order, null, service)
        return open(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun aCleanChatShowsTheMaidWhoTookTheOrder() {
        // Registers order C-77 as taken under engagement 9001, the engagement chatScreen opens.
        Chat.of(backend.server).cleanOrderTaken("C-77", "9001", 1, 31, "Lan Pham", "0905111222")
        val screen = chatScreen(ServiceEnum.CLEAN, "C-77")
        await {
            screen.findViewById<android.widget.TextView>(R.id.tvTitle)?.takeIf { it.text.toString() == "Lan Pham" }
        }
    }

    @Test
    fun aCleanChatOfAFinishedOrderCloses() {
        // Differs from the open-order case above only in the order id and the third argument; with
        // these the test expects the screen to finish itself.
        Chat.of(backend.server).cleanOrderTaken("C-78", "9001", 2, 31, "Lan Pham", "0905111222")
        val screen = chatScreen(ServiceEnum.CLEAN, "C-78")
        await { screen.takeIf { it.isFinishing } }
    }
}
