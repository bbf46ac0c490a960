package xyz.be.new_core_ui.components.section_header

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import xyz.be.new_core_ui.common.IconType

@RunWith(RobolectricTestRunner::class)
class BeSectionHeaderTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aSubSectionsRemoteIconSitsAtTheRowsEnd() {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        screen.setContent {
            BeSectionHeader(
                SectionHeaderUiState(
                    category = SectionHeaderCategory.SUB_SECTION,
                    type = SectionHeaderType.ONLY_ICON,
                    title = "Offers",
                    iconType = IconType.REMOTE,
                    iconUrl = "https://example.com/info.png",
                )
            )
        }

        // The row's end padding is 16dp: the icon ends there, as a local icon does.
        val row = compose.onRoot().fetchSemanticsNode().boundsInRoot
        val icon = compose.onNode(hasClickAction() and hasContentDescription("")).fetchSemanticsNode().boundsInRoot
        assertEquals(row.right - 16 * screen.resources.displayMetrics.density, icon.right, 1f)
    }
}
