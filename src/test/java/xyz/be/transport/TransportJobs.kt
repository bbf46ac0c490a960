package xyz.be.transport

import java.util.concurrent.TimeUnit
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertTrue
import xyz.be.customer.platform.location.BeAppLocationManager
import xyz.be.customer.platform.location.BeAppLocationProvider
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.platform.ViewRootForTest
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import xyz.be.customer.R
import xyz.be.customer.home.fragments.BeNowActivity
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.newHome.fragment.ProfileFragment

/**
 * What the job tests share: waiting, where the customer stands, taps and drags, the Account tab (the sign-in is
 * BackendRule's).
 */
internal object TransportJobs {

    /**
     * Runs the main looper (and the clock of [compose], which the tests drive by hand: spinners and
     * skeletons animate forever, so the screens never idle) until [value] gives non-null, for up to thirty seconds of
     * real time (a loaded machine runs the app's background work slowly).
     */
    fun <T> await(compose: ComposeTestRule? = null, value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            compose?.mainClock?.advanceTimeBy(50)
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Like [await], but with the clocks standing still (up to twenty seconds of real time, for a loaded machine): what
     * comes must come from work already due, such as a push, not from a timer.
     */
    fun <T> awaitNow(value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Waits until no spinner shows: the screens lay a loading overlay that takes every tap over their content. */
    fun awaitLoaded(compose: ComposeTestRule) = await(compose) {
        true.takeIf {
            compose.onAllNodes(
                hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)
            ).fetchSemanticsNodes().isEmpty()
        }
    }

    /**
     * Puts the customer at a point: the app's location provider takes it as where they stand (no fused location here).
     */
    fun standAt(latitude: Double, longitude: Double) =
        (BeAppLocationManager.getLocationProvider() as BeAppLocationProvider).setOverrideLocation(latitude, longitude)

    /** The next service the app started, past Firebase's session service (started on a JVM's first app start). */
    fun nextStartedService(): Intent? {
        val app = Shadows.shadowOf(ApplicationProvider.getApplicationContext<Application>())
        return generateSequence { app.nextStartedService }
            .firstOrNull { it.component?.className?.startsWith("com.google.firebase.sessions.") != true }
    }

    /**
     * Runs a node's own click (Robolectric lays text out narrow: a tap at a row's centre can meet its neighbour), as a
     * finger's tap would: a disabled control takes none.
     */
    fun tap(compose: ComposeTestRule, node: SemanticsNodeInteraction) {
        if (SemanticsProperties.Disabled !in node.fetchSemanticsNode().config) {
            node.performSemanticsAction(SemanticsActions.OnClick)
        }
        settle(compose)
    }

    /**
     * Taps [view] where it is drawn, as a finger does: its scroller brings it on screen, then a press and a release
     * at its centre go through its window's root, so the tap lands on whatever is drawn there (a view that has no
     * size, is hidden or lies under another one is not reached).
     */
    fun tapDrawn(view: View) {
        ShadowLooper.idleMainLooper()
        assertTrue("not drawn: $view", view.isShown && view.width > 0 && view.height > 0)
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        ShadowLooper.idleMainLooper()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        touch(view.rootView, at[0] + view.width / 2f, at[1] + view.height / 2f)
        ShadowLooper.idleMainLooper()
    }

    /** [view]'s rectangle in its window. */
    fun drawnRect(view: View): Rect = IntArray(2).also { view.getLocationInWindow(it) }
        .let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    /** Taps [view] where it is drawn once a second has passed: the screens' debounce drops taps closer than 900 ms. */
    fun tapDebounced(view: View) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        tapDrawn(view)
    }

    /**
     * Taps [node] where it is drawn, as a finger does: a press and a release at the centre of its part inside its
     * window go through the window's root, so the tap lands on whatever is drawn there (a node of no size, outside
     * the window or under another view is not reached).
     */
    fun tapDrawn(compose: ComposeTestRule, node: SemanticsNodeInteraction) {
        settle(compose)
        val (root, drawn) = drawnBounds(node)
        assertTrue("not drawn: ${node.fetchSemanticsNode().boundsInWindow}", isDrawn(node))
        touch(root, drawn.center.x, drawn.center.y)
        settle(compose)
    }

    /** Whether some of [node] is drawn inside its window. */
    fun isDrawn(node: SemanticsNodeInteraction) = drawnBounds(node).second.let { it.width > 0 && it.height > 0 }

    /**
     * Drags [node] by [dy] px from where it is drawn, as a finger does (a press, moves and a release through its
     * window's root), then lets what it moved (a sheet) settle for a second.
     */
    fun drag(compose: ComposeTestRule, node: SemanticsNodeInteraction, dy: Float) {
        settle(compose)
        assertTrue("not drawn: ${node.fetchSemanticsNode().boundsInWindow}", isDrawn(node))
        val (root, drawn) = drawnBounds(node)
        touch(root, drawn.center.x, drawn.center.y, dy, 10)
        repeat(20) {
            compose.mainClock.advanceTimeBy(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Drags [view] by [dy] px as a finger does: a press [grip] px below its top (its middle by default), [steps] moves a
     * frame apart (the looper runs between them, as between a finger's events) and a release where the last move
     * ended, through its window's root; then lets what it moved (a row, a sheet) settle for a second.
     */
    fun drag(view: View, dy: Float, steps: Int = 4, grip: Float = view.height / 2f) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        ShadowLooper.idleMainLooper()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        touch(view.rootView, at[0] + view.width / 2f, at[1] + grip, dy, steps) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** What [node] looks like as drawn in its window (a native graphics test: @GraphicsMode(NATIVE)). */
    fun drawnPixels(node: SemanticsNodeInteraction): Bitmap {
        val (root, at) = drawnBounds(node)
        val all = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        return Bitmap.createBitmap(all, at.left.toInt(), at.top.toInt(), at.width.toInt(), at.height.toInt())
    }

    /** The window root of [node] and the part of the node drawn inside that window. */
    private fun drawnBounds(node: SemanticsNodeInteraction): Pair<View, androidx.compose.ui.geometry.Rect> {
        val semantics = node.fetchSemanticsNode()
        val root = (semantics.root as ViewRootForTest).view.rootView
        val window = androidx.compose.ui.geometry.Rect(0f, 0f, root.width.toFloat(), root.height.toFloat())
        return root to semantics.boundsInWindow.intersect(window)
    }

    /**
     * A finger's press at ([x], [y]) of [root]'s window, moved by [dy] in [steps] steps, then lifted; [frame] runs after
     * the press and each move but the last (held at the end, a dragged row would keep scrolling its list).
     */
    private fun touch(root: View, x: Float, y: Float, dy: Float = 0f, steps: Int = 0, frame: () -> Unit = {}) {
        val time = SystemClock.uptimeMillis()
        val events = listOf(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0)) +
            (1..steps).map {
                MotionEvent.obtain(time, time + 16L * it, MotionEvent.ACTION_MOVE, x, y + dy * it / steps, 0)
            } +
            MotionEvent.obtain(time, time + 16L * steps + 50, MotionEvent.ACTION_UP, x, y + dy, 0)
        events.forEachIndexed { i, event ->
            root.dispatchTouchEvent(event)
            event.recycle()
            if (i < steps) frame()
        }
    }

    /** Lays [view] out as on a phone (1080 x 1920), so that its lists make their rows. */
    fun layOut(view: View) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, 1080, 1920)
    }

    /** The words that [view] shows, with those of the views inside it. */
    fun texts(view: View): List<String> = all(view).filterIsInstance<TextView>().map { it.text.toString() }

    /** The view and every view inside it. */
    fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group ->
            (0 until group.childCount).flatMap { all(group.getChildAt(it)) }
        } ?: emptyList())

    /**
     * MainActivity opened on its Account tab as a link opens it (the tab's fragment named in its intent), kept in
     * [screens]; answers it with the tab's menu list once that is there.
     */
    fun openProfileTab(screens: MutableList<ActivityController<*>>): Pair<MainActivity, RecyclerView> {
        val shell = Robolectric.buildActivity(MainActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
                .putExtra("fragment_class_name", ProfileFragment::class.java.name)).also { screens += it }.setup().get()
        val menu = await {
            shell.supportFragmentManager.fragments.firstOrNull { it is ProfileFragment && it.isVisible }
                ?.view?.findViewById<RecyclerView>(R.id.rcv)
        }
        return shell to menu
    }

    /** On Be Now's screen: the code sheet opened from its button, as drawn, and [code] typed into its pin view. */
    fun typeBeNowCode(screen: BeNowActivity, code: String) {
        val words = ArrayList<View>()
        screen.window.decorView.findViewsWithText(words, "Enter code", View.FIND_VIEWS_WITH_TEXT)
        var button = words.single()
        while (!button.isClickable) button = button.parent as View
        tapDrawn(button)
        val sheet = await { screen.supportFragmentManager.findFragmentByTag("input_code")?.view }
        tapDrawn(sheet.findViewById(R.id.vwInputPin))
        val pin = sheet.findViewById<EditText>(R.id.edtPin)
        code.forEach { pin.append(it.toString()) }
    }

    /** Lets a screen whose clock the test drives take in a click. */
    fun settle(compose: ComposeTestRule) {
        compose.mainClock.advanceTimeBy(500)
        ShadowLooper.idleMainLooper()
    }
}
