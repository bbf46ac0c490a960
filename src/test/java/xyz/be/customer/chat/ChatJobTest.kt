package xyz.be.customer.chat

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import xyz.be.backend.Backend
import xyz.be.customer.app.NewChatViewModelDefinition
import xyz.be.customer.chat.fragment.NewChatViewModel
import xyz.be.customer.chat.models.ChatMessage
import xyz.be.customer.chat.models.ChatStatus
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory

/**
 * Chat with the driver: the chat screen's view model, made as the app's Koin definition makes it,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ChatJobTest {

    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Backend.start()
            System.setProperty("be.backend", backend.url())
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            System.clearProperty("be.backend")
            backend.stop()
        }
    }

    private lateinit var chat: NewChatViewModel

    @OptIn(KoinInternalApi::class)
    @Before
    fun setUp() {
        loadKoinModules(module {
            single { OkHttpClient() }
            single<ClientInfoFactory> {
                object : ClientInfoFactory {
                    override fun create() = ClientInfo(
                        "token-chat", "fcm-1", "op-1", "client-1", "42", "", "", "", "", false, "", "", "en",
                        "device-1", "0", "Pixel", false, 0, "xyz.be.customer", "2.6.121", 836, "15", 35,
                        21.03, 105.85, "wifi", "Viettel", "ad-1", "session-1"
                    )
                }
            }
        })
        val koin = GlobalContext.get()
        chat = NewChatViewModelDefinition(koin.scopeRegistry.rootScope, parametersOf())
    }

    /** Runs the main looper until [value] gives non-null, for up to ten seconds. */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aTextPostedToTheDriverComesBackInTheFetchedHistory() {
        chat.fetchChat("7001", ServiceEnum.TRANS)
        await { chat.getChatMessages().value?.takeIf { it.isEmpty() } }
        assertEquals("Driver 7001", chat.getChatTitle())

        chat.sendMessage(ChatMessage(message = "  I am at the gate ", engagementId = "7001", isSender = true), ServiceEnum.TRANS, false)

        val history = await { chat.getChatMessages().value?.takeIf { list -> list.any { it.status == ChatStatus.SENT } } }
        assertEquals(listOf("I am at the gate"), history.map { it.message })
        assertTrue(history.single().isSender)
    }
}
