/*
 * Robolectric and Compose tests of BeBottomSheet shown in a plain FragmentActivity. The first test
 * builds a sheet with its fluent setters, checks that the title and content are displayed, and
 * checks that each tap reaches the matching callback, recorded in order in events. The second test
 * checks that no sheet is left in the FragmentManager after the activity is recreated.
 */
package xyz.be.new_core_ui.components.bottom_sheet

import androidx.compose.material.Text
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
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
class BeBottomSheetTest {

    /**
     * The empty rule starts no activity of its own; it finds the Compose content of whatever
     * activity the test builds.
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
        val events = mutableListOf<String>()
        // Captures the instance the primary callback receives, to check it is the sheet itself.
        var primaryGot: BeBottomSheet? = null
        val sheet = BeBottomSheet.newInstance()
            .setUiState(
                BottomSheetUiState(
                    type = BottomSheetType.TWO_ACTION_HORIZONTAL,
                    title = "Change destination?",
                    primaryButtonLabel = "Continue",
                    secondaryButtonLabel = "Cancel",
                    iconCloseTestTag = "sheetClose",
                )
            )
            .setContent { Text("The fare may change") }
            .setPrimaryButtonClickCallback { primaryGot = it; events += "primary" }
            .setSecondaryButtonClickCallback { events += "secondary" }
            .setCloseClickCallback { events += "close" }
            .setDismissCallback { events += "dismiss" }
        sheet.show(activity.supportFragmentManager, "BeBottomSheet")

        compose.onNodeWithText("Change destination?").assertIsDisplayed()
        compose.onNodeWithText("The fare may change").assertIsDisplayed()
        // Neither button tap dismisses the sheet: afterwards events holds only primary and
        // secondary, with no dismiss.
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Cancel").performClick()
        assertSame(sheet, primaryGot)
        assertEquals(listOf("primary", "secondary"), events)

        // The close icon is found by the tag passed as iconCloseTestTag. The close callback must
        // run before the dismiss callback.
        compose.onNodeWithTag("sheetClose").performClick()
        // Lets the dismissal settle before events and isAdded are checked.
        compose.waitForIdle()
        assertEquals(listOf("primary", "secondary", "close", "dismiss"), events)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun closesRatherThanComingBackEmptyWhenTheScreenIsRecreated() {
        // Keeps the controller, not the activity, because recreate() is called on it later.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).also { screens += it }.setup()
        BeBottomSheet.newInstance()
            .setUiState(BottomSheetUiState(type = BottomSheetType.TWO_ACTION_HORIZONTAL, title = "Change destination?", primaryButtonLabel = "Continue", secondaryButtonLabel = "Cancel"))
            .show(screen.get().supportFragmentManager, "BeBottomSheet")
        compose.onNodeWithText("Change destination?").assertIsDisplayed()

        // Recreation destroys and rebuilds the activity, which gets a new FragmentManager. The
        // test requires that no fragment is found under the tag afterwards.
        screen.recreate()
        compose.waitForIdle()
        assertNull("a sheet came back after the screen was recreated", screen.get().supportFragmentManager.findFragmentByTag("BeBottomSheet"))
    }
}
