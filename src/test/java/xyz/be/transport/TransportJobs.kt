package xyz.be.transport

import java.util.concurrent.TimeUnit
import xyz.be.customer.platform.location.BeAppLocationManager
import xyz.be.customer.platform.location.BeAppLocationProvider
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performSemanticsAction
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLooper
import xyz.be.backend.Backend
import xyz.be.core.user.UserManager
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result

/** What the transport job tests share: the sign-in that every ride screen needs, and waiting. */
internal object TransportJobs {

    /** Signs a customer in as the app does after the OTP screen; answers the session token. With [session], the user is loaded as the splash does. */
    fun signIn(backend: Backend, phone: String = "0912345678", session: Boolean = true): String {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp(phone, "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>().verifyOtpForRegistration(backend.lastOtp(phone), "VN", "+84", phone, "af-1")
        val token = JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token")
        val users = koin.get<UserManager>()
        users.updateToken(token)
        if (session) {
            users.refreshSession()
            check(users.isLoggedIn) { "not signed in" }
        }
        return token
    }

    /**
     * Runs the main looper (and the clock of [compose], which the tests drive by hand: spinners and
     * skeletons animate forever, so the screens never idle) until [value] gives non-null, for up to ten seconds.
     */
    fun <T> await(compose: ComposeTestRule? = null, value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            compose?.mainClock?.advanceTimeBy(50)
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Waits until no spinner shows: the screens lay a loading overlay that takes every tap over their content. */
    fun awaitLoaded(compose: ComposeTestRule) = await(compose) {
        true.takeIf { compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
    }

    /** Puts the customer at a point: the app's location provider takes it as where they stand (no fused location here). */
    fun standAt(latitude: Double, longitude: Double) =
        (BeAppLocationManager.getLocationProvider() as BeAppLocationProvider).setOverrideLocation(latitude, longitude)

    /** Runs a node's own click (Robolectric lays text out narrow: a tap at a row's centre can meet its neighbour). */
    fun tap(compose: ComposeTestRule, node: SemanticsNodeInteraction) {
        node.performSemanticsAction(SemanticsActions.OnClick)
        settle(compose)
    }

    /** Lets a screen whose clock the test drives take in a click. */
    fun settle(compose: ComposeTestRule) {
        compose.mainClock.advanceTimeBy(500)
        ShadowLooper.idleMainLooper()
    }
}
