/*
 * Builds a BeButton from XML-style attributes that set the text "Continue" and disabled, puts it
 * in a FrameLayout that stands for its form, and checks that the label child follows the button's
 * enabled state. It then turns loading on and off. Each change is followed by idling the main
 * looper, so work the button posts has run before the asserts read the views.
 */
package xyz.be.coreui.component.button

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.coreui.widget.BeProgressBar

@RunWith(RobolectricTestRunner::class)
class BeButtonTest {

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun showsItsStates() {
        val activity = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.text, "Continue")
            .addAttribute(android.R.attr.enabled, "false")
            .build()
        val form = FrameLayout(activity)
        val button = BeButton(activity, attrs)
        form.addView(button, FrameLayout.LayoutParams(300, 100))
        activity.setContentView(form)
        shadowOf(Looper.getMainLooper()).idle()

        // The label is expected to be the button's first child.
        val label = button.getChildAt(0) as TextView
        assertEquals("Continue", label.text.toString())
        assertFalse(button.isEnabled)
        assertFalse(label.isEnabled)

        button.isEnabled = true
        assertTrue(label.isEnabled)

        // Loading: the indicator covers the label and the form the button belongs to is locked.
        button.setLoading(true, form)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(button.children.any { it is BeProgressBar && it.isVisible })
        assertFalse(label.isVisible)
        assertFalse(form.isEnabled)
        assertFalse(button.isEnabled)

        // Turning loading off removes the bar rather than just hiding it, and enables the form and
        // label again.
        button.setLoading(false, form)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(button.children.any { it is BeProgressBar })
        assertTrue(label.isVisible)
        assertTrue(form.isEnabled)
        assertTrue(label.isEnabled)
    }
}
