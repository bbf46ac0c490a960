/*
 * Renders BeInputField in its error state inside an activity that Robolectric builds. Through the
 * Compose rule, it checks that the label, the required mark, the error caption and the counter all
 * show, and that text replaced in the tagged field still reaches onValueChange. The activity is
 * set up before setContent runs. Its controller goes into screens so that the @After hook closes
 * it.
 */
package xyz.be.new_core_ui.components.form

import androidx.compose.ui.test.assertIsDisplayed
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class BeInputFieldTest {

    /**
     * createEmptyComposeRule hosts no activity of its own: it queries whatever content the test
     * sets on the Robolectric activity, so node lookups work only after setContent.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * JUnit makes a new test instance for each test method, so this list only holds the
     * controllers opened by the test that just ran.
     */
    @After fun close() = screens.forEach { it.close() }

    @Test
    fun showsItsCaptionAndError() {
        // Collects every value the field passes to onValueChange, in order.
        val typed = mutableListOf<String>()
        // setup() takes the activity through create, start and resume, so the composition attaches
        // to a resumed window.
        Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get().setContent {
            BeInputField(
                uiState = InputFieldUiState(
                    state = InputFieldState.ERROR,
                    value = "ann@",
                    testTag = "email",
                ),
                onValueChange = { typed += it },
                label = {
                    BeFormFieldLabel(FormFieldLabelUiState(type = FormFieldLabelType.REQUIRE, label = "Receipt email"))
                },
                supportingText = {
                    BeFormFieldCaption(
                        FormFieldCaptionUiState(type = FormFieldCaptionType.ERROR, caption = "Email is not valid")
                    )
                    BeFormFieldCaption(
                        FormFieldCaptionUiState(type = FormFieldCaptionType.COUNT, count = 4, maxCount = 50)
                    )
                },
            )
        }

        compose.onNodeWithText("Receipt email").assertIsDisplayed()
        // The REQUIRE label type is expected to draw a separate "*" text node beside the label.
        compose.onNodeWithText("*").assertIsDisplayed()
        compose.onNodeWithText("Email is not valid").assertIsDisplayed()
        // The COUNT caption shows count and maxCount joined by a slash: count 4 with maxCount 50
        // gives "4/50".
        compose.onNodeWithText("4/50").assertIsDisplayed()

        // An error field still takes input and hands it to the caller.
        compose.onNodeWithTag("email").performTextReplacement("ann@be.vn")
        // last() throws on an empty list, so the test also fails if the callback never fired.
        assertEquals("ann@be.vn", typed.last())
    }
}
