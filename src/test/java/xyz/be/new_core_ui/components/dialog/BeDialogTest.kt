/*
 * Robolectric and Compose tests of BeDialog shown in a plain FragmentActivity. The first test
 * builds a two-action dialog, checks that its title and subtitle are displayed, and counts the
 * secondary taps and dismissals. The secondary button must not dismiss the dialog; the primary
 * callback dismisses it itself, which must fire onDismiss exactly once. The second test checks
 * that no dialog is left after the activity is recreated.
 */
package xyz.be.new_core_ui.components.dialog

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class BeDialogTest {

    /**
     * The empty rule starts no activity of its own; it finds the Compose content of the activity
     * the test builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Closing each controller destroys its activity after the test.
     */
    @After fun close() = screens.forEach { it.close() }

    @Test
    fun opensWithTitleTextAndActionsAndCallsBackOnTap() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { screens += it }.setup().get()
        var primaryGot: BeDialog? = null
        // Counters, so the test can check the exact number of secondary taps and dismissals, not
        // only whether they happened.
        var secondaryTaps = 0
        var dismissed = 0
        val dialog = BeDialog.create()
            .setUiState(
                DialogUiState(
                    type = DialogType.TITLE_2_ACTION,
                    title = "Update available",
                    subtitle = "A new version is ready",
                    primaryButtonLabel = "Update",
                    secondaryButtonLabel = "Later",
                )
            )
            .setOnPrimaryButtonClick { d -> primaryGot = d; d.dismissAllowingStateLoss() }
            .setOnSecondaryButtonClick { secondaryTaps++ }
            .setOnDismiss { dismissed++ }
        dialog.show(activity.supportFragmentManager, "BeDialog")

        compose.onNodeWithText("Update available").assertIsDisplayed()
        compose.onNodeWithText("A new version is ready").assertIsDisplayed()
        // Tapping Later runs only the secondary callback; the dialog stays shown, so dismissed is
        // still 0.
        compose.onNodeWithText("Later").performClick()
        assertEquals(1, secondaryTaps)
        assertEquals(0, dismissed)

        // The primary callback dismisses the dialog itself. waitForIdle then lets the removal
        // finish before the dismiss count and isAdded are checked.
        compose.onNodeWithText("Update").performClick()
        compose.waitForIdle()
        assertSame(dialog, primaryGot)
        assertEquals(1, dismissed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun closesRatherThanComingBackEmptyWhenTheScreenIsRecreated() {
        // Keeps the controller, not the activity, because recreate() is called on it later.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).also { screens += it }.setup()
        BeDialog.create()
            .setUiState(DialogUiState(type = DialogType.TITLE_2_ACTION, title = "Update available", primaryButtonLabel = "Update", secondaryButtonLabel = "Later"))
            .show(screen.get().supportFragmentManager, "BeDialog")
        compose.onNodeWithText("Update available").assertIsDisplayed()

        // Recreation rebuilds the activity with a new FragmentManager. The test requires that no
        // fragment is found under the BeDialog tag afterwards.
        screen.recreate()
        compose.waitForIdle()
        assertNull("a dialog came back after the screen was recreated", screen.get().supportFragmentManager.findFragmentByTag("BeDialog"))
    }
}
