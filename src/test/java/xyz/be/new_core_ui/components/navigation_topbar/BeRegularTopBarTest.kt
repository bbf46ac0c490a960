package xyz.be.new_core_ui.components.navigation_topbar

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import xyz.be.new_core_ui.R

@RunWith(RobolectricTestRunner::class)
class BeRegularTopBarTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theBackActionCallsBack() {
        var backs = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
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
        compose.onNode(hasClickAction()).performClick()
        assertEquals(1, backs)
    }
}
