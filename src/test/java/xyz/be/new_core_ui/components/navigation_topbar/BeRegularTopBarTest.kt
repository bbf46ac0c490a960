/*
 * Renders BeRegularTopBar of the NAVIGATION_TITLE type in a Robolectric activity. It checks that
 * the title shows and that clicking the navigation icon calls onNavigationClick exactly once. The
 * activity controller is kept in screens so the @After hook closes it.
 */
package xyz.be.new_core_ui.components.navigation_topbar

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import xyz.be.new_core_ui.R

@RunWith(RobolectricTestRunner::class)
class BeRegularTopBarTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theBackActionCallsBack() {
        // Counts calls rather than setting a flag, so a click delivered twice fails the assertion
        // below.
        var backs = 0
        Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get().setContent {
            BeRegularTopBar(
                uiState = RegularTopBarUiState(
                    type = RegularTopBarType.NAVIGATION_TITLE,
                    title = "Preset messages",
                    navigationIconRes = R.drawable.be_ics_picon_arrows_arrows_left24,
                ),
                onNavigationClick = { backs++ },
            )
        }

        compose.onNodeWithText("Preset messages").assertIsDisplayed()
        // onNode needs exactly one matching node, so this step also fails if the title or anything
        // else in the bar is clickable besides the navigation icon.
        compose.onNode(hasClickAction()).performClick()
        assertEquals(1, backs)
    }
}
