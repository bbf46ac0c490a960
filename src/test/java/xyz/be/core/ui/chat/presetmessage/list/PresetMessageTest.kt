package xyz.be.core.ui.chat.presetmessage.list

import android.content.Context
import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onSiblings
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.domain.PresetMessageCreateUseCase
import xyz.be.core.domain.PresetMessageDeleteUseCase
import xyz.be.core.domain.PresetMessageEditUseCase
import xyz.be.core.domain.PresetMessageGetUseCase
import xyz.be.core.domain.PresetMessageSortUseCase
import xyz.be.core.ui.chat.model.EditPresetState
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.chat.model.PresetMessageState
import xyz.be.core.ui.chat.model.SubmitState
import xyz.be.core.ui.chat.presetmessage.EditPresetMessageModel
import xyz.be.customer.R
import xyz.be.customer.newHome.activity.PresetMessageActivity
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * The preset-message screens (PresetMessageFragment's PresetMessageModel and the editor's
 * EditPresetMessageModel) with core's repository against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PresetMessageTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var list: PresetMessageModel
    private lateinit var repository: ApiServiceRepository

    @Before
    fun setUp() {
        backend.coreClient("token-preset", "42")
        repository = GlobalContext.get().get()
        list = PresetMessageModel(
            PresetMessageGetUseCase(repository), PresetMessageDeleteUseCase(repository),
            PresetMessageSortUseCase(repository), GlobalContext.get().get()
        )
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        scope.cancel()
        screens.forEach { it.close() }
    }

    private fun <T> collect(flow: Flow<T>): MutableList<T> =
        mutableListOf<T>().also { into -> scope.launch { flow.collect { into.add(it) } } }

    private fun shown(): List<PresetMessageItem>? = (list.uiState.value as? PresetMessageState.Success)?.data

    private fun messages() = shown()?.map { it.message }

    /** Stores [texts] on the server as [service]'s messages and opens that service's list screen. */
    private fun openList(service: PresetMessageServiceType, vararg texts: String): Context {
        for (text in texts) {
            val item = PresetMessageItem(null, text, "", "", service, imageSize = null)
            runBlocking { PresetMessageCreateUseCase(repository).create(item) }
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = Intent(context, PresetMessageActivity::class.java)
            .putExtra("service_type", service.key)
        Robolectric.buildActivity(PresetMessageActivity::class.java, intent).also { screens += it }.setup()
        return context
    }

    /** The list screen's row that shows [text], once it is drawn. */
    private fun row(text: String) = await(compose) {
        runCatching { compose.onNodeWithText(text).assertExists() }.getOrNull()
    }

    /** Types [text] into the editor that the list screen opened and saves it. */
    private fun typeAndSave(context: Context, text: String) {
        await(compose) { runCatching { compose.onNode(hasSetTextAction()).assertExists() }.getOrNull() }
            .performTextReplacement(text)
        compose.onNodeWithText(context.getString(R.string.btn_save_preset)).performClick()
    }

    @Test
    fun theListScreenAddsAMessageAndEditsOneFromItsRow() {
        val context = openList(PresetMessageServiceType.trans, "I am at the gate")

        // Add: the top bar's add action (enabled once the list is in) opens the editor empty; saved, the list shows
        // the new message.
        row("I am at the gate")
        compose.onNodeWithText(context.getString(R.string.action_add_new_preset_msg)).performClick()
        typeAndSave(context, "Please call me")
        row("Please call me")

        // Edit: a tap on the row opens the editor with its text; saved, the list that the screen reloads from the
        // server shows the new text.
        row("I am at the gate").performClick()
        typeAndSave(context, "I am at the north gate")
        row("I am at the north gate")
    }

    @Test
    fun theListScreenMovesAMessageByDragAndDeletesOneBySwipe() {
        val context = openList(PresetMessageServiceType.clean, "Leave it at the door", "Ring the bell twice")
        // The list as the server keeps it, read apart from the screen.
        collect(list.uiState)
        list.pickService(PresetMessageServiceType.clean.key)
        fun onServer(): List<String>? {
            list.refresh()
            return messages()
        }

        // Hold and drag: the second row, held, is dragged above the first; the server keeps the new order.
        row("Leave it at the door")
        row("Ring the bell twice").performTouchInput { down(center) }
        compose.mainClock.advanceTimeBy(1_000)
        row("Ring the bell twice").performTouchInput {
            repeat(10) { moveBy(Offset(0f, -height / 5f)) }
            up()
        }
        await(compose) { onServer()?.takeIf { it == listOf("Ring the bell twice", "Leave it at the door") } }

        // Swipe left: the row's bin shows; its tap asks, and Delete deletes the message on the server.
        row("Leave it at the door").performTouchInput { swipeLeft() }
        await(compose) {
            runCatching {
                row("Leave it at the door").onChildren().filter(hasClickAction()).onFirst().assertExists()
            }.getOrNull()
        }.performClick()
        await(compose) {
            runCatching {
                compose.onNodeWithText(context.getString(R.string.text_confrim_delete_preset_positive)).assertExists()
            }.getOrNull()
        }.performClick()
        await(compose) { onServer()?.takeIf { it == listOf("Ring the bell twice") } }
    }

    @Test
    fun theEditorsPhotoRowClearsThePhotoAndOffersToPickOne() {
        val photo = backend.server.url() + "/images/preset/gate.jpg"
        val item = PresetMessageItem(null, "I am here", photo, "", PresetMessageServiceType.trans, imageSize = null)
        runBlocking { PresetMessageCreateUseCase(repository).create(item) }
        val context = openList(PresetMessageServiceType.trans)
        row("I am here").performClick()

        // The photo row is the editor's last row; its box holds the chosen photo and the close icon at its top right.
        fun box() = await(compose) {
            runCatching {
                compose.onNodeWithText(context.getString(R.string.text_add_photo_preset_msg))
                    .onSiblings().filter(hasClickAction()).onLast().assertExists()
            }.getOrNull()
        }
        box().onChildren().filter(hasClickAction()).onFirst().performClick()
        // The photo is gone and the editor stays: the empty box, tapped, offers the camera or the gallery.
        box().onChildren().filter(hasClickAction()).assertCountEquals(0)
        box().performClick()
        row(context.getString(R.string.text_preset_take_photo))
    }

    @Test
    fun editorSubmitsOnlyAChangedValidTextAndShowsTheServersRefusal() {
        val editor = EditPresetMessageModel(
            PresetMessageCreateUseCase(repository),
            PresetMessageEditUseCase(repository)
        )
        val states = collect(editor.submitStates)
        val events = collect(editor.eventFlow)
        val item = PresetMessageItem(
            "no-such-id",
            "Wait for me",
            "",
            "",
            PresetMessageServiceType.food,
            imageSize = null
        )
        editor.updateItem(item)
        ShadowLooper.idleMainLooper()

        // One character is refused on the phone; an unchanged text closes the editor.
        editor.updateText("a")
        editor.confirm()
        editor.updateText("Wait for me")
        editor.confirm()
        await { events.firstOrNull { it == EditPresetState.CloseScreen } }
        assertTrue(states.none { it !is SubmitState.Loading })

        // A changed text is sent; the server no longer has the message and says so.
        editor.updateText("Wait for me at the door")
        editor.confirm()
        val refused = await { states.filterIsInstance<SubmitState.Error>().firstOrNull() }
        assertEquals("This message no longer exists.", refused.message)
    }
}
