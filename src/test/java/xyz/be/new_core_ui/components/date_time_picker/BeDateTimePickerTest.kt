/*
 * Compose tests of BeDateTimePicker. Each test renders the picker with start, end and initial
 * times, and reads the reported time from the last value passed to onSelected. One test checks
 * that the initial time is reported unchanged, and that picking a time keeps the day while picking
 * a date keeps the time. The other checks that an initial time before the start moves forward to
 * the first allowed slot.
 */
package xyz.be.new_core_ui.components.date_time_picker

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
import java.util.Calendar
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class BeDateTimePickerTest {

    /**
     * No activity is started by the rule; the tests build a ComponentActivity and set the picker
     * as its content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Times in May 2030, in the default time zone. clear() zeroes the seconds and milliseconds so
     * results compare exactly; for example, at(21, 10, 30) is 21 May at 10:30.
     */
    private fun at(day: Int, hour: Int, minute: Int): Long = Calendar.getInstance().apply {
        clear()
        set(2030, Calendar.MAY, day, hour, minute)
    }.timeInMillis

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Closing each controller destroys its activity after the test.
     */
    @After fun close() = screens.forEach { it.close() }

    @Test
    fun returnsThePickedTime() {
        val picked = mutableListOf<Long>()
        Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get().setContent {
            BeDateTimePicker(
                uiState = DateTimePickerUiState(
                    startTime = at(20, 8, 0),
                    endTime = at(22, 20, 0),
                    initTime = at(21, 10, 0),
                    timeStepMinutes = 15,
                ),
                onSelected = { picked += it }
            )
        }
        compose.waitForIdle()
        // The picker reports a value on first composition. 10:00 on the 21st lies inside the range
        // and on the 15-minute step, so it comes back unchanged.
        assertEquals(at(21, 10, 0), picked.last())

        // Picking the 10:30 slot keeps the 21st, which gives at(21, 10, 30).
        compose.onNodeWithText("10:30").performClick()
        compose.waitForIdle()
        assertEquals(at(21, 10, 30), picked.last())

        // Dates are labelled dd/MM/yyyy. Picking the 22nd keeps the chosen 10:30.
        compose.onNodeWithText("22/05/2030").performClick()
        compose.waitForIdle()
        assertEquals(at(22, 10, 30), picked.last())
    }

    @Test
    fun aTimeBeforeTheStartIsMovedToTheFirstAllowedSlot() {
        val picked = mutableListOf<Long>()
        Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get().setContent {
            BeDateTimePicker(
                uiState = DateTimePickerUiState(
                    startTime = at(20, 9, 10),
                    endTime = at(22, 20, 0),
                    initTime = at(20, 8, 0),
                ),
                onSelected = { picked += it }
            )
        }
        compose.waitForIdle()
        // The start is 9:10 and no step is given, so the initial 8:00 on the 20th is expected to
        // become the next slot after the start, 9:15.
        assertEquals(at(20, 9, 15), picked.last())
    }
}
