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
import org.robolectric.shadows.ShadowLooper

/** What the job tests share: waiting, where the customer stands, and taps (the sign-in is BackendRule's). */
internal object TransportJobs {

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

    /**
     * Like [await], but with the clocks standing still (up to five seconds): what comes must come from work already
     * due, such as a push, not from a timer.
     */
    fun <T> awaitNow(value: () -> T?): T {
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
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
