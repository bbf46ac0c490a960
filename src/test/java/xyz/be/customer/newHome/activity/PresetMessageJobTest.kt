package xyz.be.customer.newHome.activity

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.core.AppNavigator
import xyz.be.core.domain.PresetMessageCreateUseCase
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.chat.model.PresetMessageState
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageFragment
import xyz.be.customer.R
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * customer-home: the preset-message screen as the app's navigator opens it (BeAppNavigator from
 * Koin): PresetMessageActivity hosts core's PresetMessageFragment, which loads the signed-in
 * user's messages of the service type given. (The list's editing is core's, in PresetMessageTest.)
 */
@RunWith(RobolectricTestRunner::class)
class PresetMessageJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theNavigatorOpensTheScreenWithTheUsersPresetList() {
        val koin = GlobalContext.get()
        backend.signIn(session = false)

        runBlocking {
            koin.get<PresetMessageCreateUseCase>().create(
                PresetMessageItem(null, "I am at the gate", "", "", PresetMessageServiceType.trans, imageSize = null))
        }

        val from = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        koin.get<AppNavigator>().toPresetMessageScreen(from, 1)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(PresetMessageActivity::class.java.name, intent.component?.className)

        // Created only (idling the looper of the shown Compose screen never ended); the list is
        // collected here as the screen's Compose content collects it.
        val screen = Robolectric.buildActivity(PresetMessageActivity::class.java, intent)
            .also { screens += it }.create().get()
        val fragment = await {
            screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as? PresetMessageFragment
        }
        val model = fragment.presetMessageModel
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { model.uiState.collect {} }
        val list = await { model.uiState.value as? PresetMessageState.Success }
        scope.cancel()
        assertEquals(listOf("I am at the gate"), list.data.map { it.message })
    }
}
