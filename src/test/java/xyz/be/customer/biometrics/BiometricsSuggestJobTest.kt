package xyz.be.customer.biometrics

import android.app.Activity
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.TimeUnit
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.domain.entity.ProfileMenuDataEntity
import xyz.be.domain.entity.ProfileMenuEntity
import xyz.be.domain.entity.ProfileMenuItemEntity
import xyz.be.repository.BeGeneralRepository
import xyz.be.transport.BackendRule
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: the biometrics suggestion (BiometricsSuggestActivity.start): with a PIN made on
 * the app's PIN screen, Enable turns biometric login on at the backend and closes the screen;
 * without one the screen stays with its error, and Cancel closes it. The buttons are tapped where drawn.
 */
@RunWith(RobolectricTestRunner::class)
class BiometricsSuggestJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** Signs in by OTP, then with the stored token as the splash does (the user is loaded). */
    @Before
    fun signIn() {
        backend.signIn()
    }

    private fun openAndEnable(): Activity {
        val from = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        BiometricsSuggestActivity.start(from)
        val screen = Robolectric.buildActivity(
            BiometricsSuggestActivity::class.java,
            shadowOf(from).nextStartedActivity
        ).also { screens += it }.setup().get()
        tap(screen, R.id.btnEnable, R.string.biometrics_suggestion_enable)
        return screen
    }

    /** Taps the button [id] where it is drawn, showing [words]. */
    private fun tap(screen: Activity, id: Int, words: Int) {
        val button = screen.findViewById<TextView>(id)
        assertEquals(screen.getString(words), button.text.toString())
        // The buttons' debounce ignores clicks before the clock passes 0.9 s (Robolectric starts at 0.1 s).
        TransportJobs.tapDebounced(button)
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun withAPinEnableTurnsBiometricLoginOn() {
        // The PIN is made on the app's PIN screen (its Flutter page answers actionCreatePinSuccess).
        val intent = FlutterContainerActivity.newIntent(
            ApplicationProvider.getApplicationContext(),
            "create_pin",
            mapOf("tab" to 1)
        )
        val pinScreen = Robolectric.buildActivity(FlutterContainerActivity::class.java, intent)
            .also { screens += it }.setup().get()
        MethodChannel(pinScreen.hostFlutterEngine.dartExecutor.binaryMessenger, "xyz.be.flutter.io/channel/loyalty")
            .invokeMethod("actionCreatePinSuccess", arrayListOf(mapOf("pin" to "123456")))
        assertTrue(pinScreen.isFinishing)
        val screen = openAndEnable()
        await { screen.isFinishing.takeIf { it } }
        // The backend now has it on: the switch of the profile menu says so.
        val coupons = GlobalContext.get().get<BeGeneralRepository>().getCouponList() as Result.Success
        val menu = coupons.data as ProfileMenuDataEntity
        val switch = menu.menu.orEmpty().filterIsInstance<ProfileMenuEntity>()
            .flatMap { it.items.orEmpty().filterIsInstance<ProfileMenuItemEntity>() }.first { it.tag == "biometric" }
        assertEquals("true", switch.value)
    }

    @Test
    fun withoutAPinTheScreenStaysAndCancelClosesIt() {
        val screen = openAndEnable()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(screen.isFinishing)

        // The error is put away with Back; Cancel closes the screen.
        ShadowDialog.getLatestDialog().onBackPressed()
        tap(screen, R.id.btnCancel, R.string.cancel)
        assertTrue(screen.isFinishing)
    }
}
