/*
 * Tests LoadingView, which puts a BeProgressBar inside a target view group. getOrCreate hands back
 * the same instance for a target until destroy, and after destroy it gives a new one. While shown,
 * the bar hides the target's content; removing the bar, by destroy or by making it invisible,
 * shows the content again. The main looper is idled after each step so posted layout work has run
 * before the asserts.
 */
package xyz.be.coreui.widget

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class LoadingViewTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun showsOverItsTargetAndHides() {
        val activity = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        val root = FrameLayout(activity)
        // The 16-pixel padding on each side sizes the bar: 300 − 2×16 = 268 wide and 100 − 2×16 =
        // 68 high.
        val target = FrameLayout(activity).apply { setPadding(16, 16, 16, 16) }
        val content = TextView(activity).apply { text = "Pay" }
        target.addView(content)
        root.addView(target, FrameLayout.LayoutParams(300, 100))
        activity.setContentView(root)
        idle()

        val loading = LoadingView.getOrCreate(target)
        assertSame(loading, LoadingView.getOrCreate(target))
        // The setters return the LoadingView, so they chain into show.
        loading.setIndicatorColor(Color.RED).setIndicatorBackground(Color.BLACK).show()
        idle()

        val bar = target.children.filterIsInstance<BeProgressBar>().single()
        assertTrue(bar.isVisible)
        assertEquals(268, bar.layoutParams.width)
        assertEquals(68, bar.layoutParams.height)
        assertFalse(content.isVisible)

        loading.destroy()
        idle()
        // destroy takes the bar out of the target, not just hides it.
        assertFalse(target.children.any { it is BeProgressBar })
        assertTrue(content.isVisible)
        assertNotSame(loading, LoadingView.getOrCreate(target))
    }

    @Test
    fun theContentComesBackWhenTheIndicatorIsHidden() {
        val activity = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        val target = FrameLayout(activity)
        val content = TextView(activity)
        target.addView(content)
        activity.setContentView(target)
        idle()

        LoadingView.getOrCreate(target).show()
        idle()
        val bar = target.children.filterIsInstance<BeProgressBar>().single()
        assertFalse(content.isVisible)

        // Setting the bar invisible by hand is enough: without any idle, the bar is already gone
        // and the content is visible again.
        bar.visibility = View.INVISIBLE
        assertFalse(target.children.any { it is BeProgressBar })
        assertTrue(content.isVisible)
        // Destroys whatever LoadingView getOrCreate now returns for the target.
        LoadingView.getOrCreate(target).destroy()
    }
}
