package xyz.be.delivery

import java.util.concurrent.TimeUnit
import androidx.test.core.app.ApplicationProvider
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import xyz.be.backend.Backend
import xyz.be.backend.Delivery
import xyz.be.core.user.UserManager
import xyz.be.core.util.LocaleHelper
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory

/**
 * What the delivery job tests share: the backend stand-in (one per test class), a signed-in
 * session for the app's remote calls, and waiting on the main looper.
 */
object DeliveryTestSupport {

    lateinit var backend: Backend

    val orders: Delivery get() = Delivery.of(backend)

    fun startBackend() {
        backend = Backend.start()
        System.setProperty("be.backend", backend.url())
    }

    fun stopBackend() {
        System.clearProperty("be.backend")
        backend.stop()
    }

    /**
     * The session the app's calls carry, as after a sign-in: the host's ClientInfoFactory, the
     * gateway's token (UserManager) and the app language.
     */
    fun signIn(token: String = "token-delivery", locale: String = "en") {
        loadKoinModules(module {
            single<ClientInfoFactory> {
                object : ClientInfoFactory {
                    override fun create() = ClientInfo(
                        token, "fcm-1", "op-1", "client-1", "42", "Lan", "", "0912345678", "", false, "1", "Ha Noi", locale,
                        "device-1", "0", "Pixel", false, 0, "xyz.be.customer", "2.6.121", 836, "15", 35,
                        21.03, 105.85, "wifi", "Viettel", "ad-1", "session-1"
                    )
                }
            }
        })
        GlobalContext.get().get<UserManager>().updateToken(token)
        LocaleHelper.setLocale(ApplicationProvider.getApplicationContext(), locale)
        // A device has been up a while: the app's SafeClickListener ignores taps in the first 900 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The device plays any sound (the trip screen rings when a driver accepts).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    /** Runs the main looper until [value] gives non-null, for up to ten seconds. */
    fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
