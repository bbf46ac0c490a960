package xyz.be.transport.presentation.book_for_other

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.backend.Transport
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.Rider
import xyz.be.customer.R
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.book_for_other.activity.BookRideForOtherActivity

/** Booking for someone else: the rider form that the fare screen opens, filled from a recent contact. */
@RunWith(RobolectricTestRunner::class)
class BookRideForOtherJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    /** The rider form opened from the fare screen, once it lists the recent contact Lan (saved tag family). */
    private fun formWithRecentContact(): BookRideForOtherActivity {
        val token = backend.signIn()
        Transport.of(backend.server).contact(token, "Lan", "0987654321", "family")
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        GlobalContext.get().get<AppNavigator>().toUserInfoForm(host, 9003, "", null, "", "", "fare")
        val form = Robolectric.buildActivity(
            BookRideForOtherActivity::class.java,
            shadowOf(host).nextStartedActivity
        ).also { screens += it }.setup().get()
        TransportJobs.await(compose) {
            compose.onAllNodesWithText("Lan - 0987654321").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        return form
    }

    @Test
    fun aRecentContactBecomesTheRiderAndAMalformedPhoneIsRefused() {
        compose.mainClock.autoAdvance = false
        val form = formWithRecentContact()
        // the chip's own click (Robolectric lays text out narrow: a tap at its centre meets its remove icon)
        compose.onNodeWithText("Lan - 0987654321").performSemanticsAction(SemanticsActions.OnClick)
        TransportJobs.settle(compose)
        // A phone typed short is refused with its error, and the form stays.
        compose.onNodeWithTag("edtRiderPhone").performTextClearance()
        compose.onNodeWithTag("edtRiderPhone").performTextInput("09654")
        TransportJobs.settle(compose)
        compose.onNodeWithText(form.getString(R.string.input_done)).performClick()
        TransportJobs.settle(compose)
        compose.onNodeWithText(form.getString(R.string.invalid_phone_error)).assertIsDisplayed()
        assertFalse(form.isFinishing)

        // The phone typed again, right, past Done's half second (of the wall clock) between taps.
        compose.onNodeWithTag("edtRiderPhone").performTextClearance()
        compose.onNodeWithTag("edtRiderPhone").performTextInput("0987654321")
        Thread.sleep(600)
        TransportJobs.settle(compose)
        compose.onNodeWithText(form.getString(R.string.input_done)).performClick()
        TransportJobs.settle(compose)

        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        val rider = shadowOf(form).resultIntent.getParcelableExtra<Rider>("rider")!!
        assertEquals(listOf("Lan", "0987654321", "family"), listOf(rider.name, rider.phoneNo, rider.descriptionTag))
    }

    @Test
    fun aRecentContactsSavedTagShowsItsDescription() {
        compose.mainClock.autoAdvance = false
        val form = formWithRecentContact()
        TransportJobs.tap(compose, compose.onNodeWithText("Lan - 0987654321"))
        // The form scrolled up by a finger, to below its tags.
        TransportJobs.drag(compose, compose.onNodeWithText(form.getString(R.string.riders_tag_description)), -200f)

        // Family is selected with later tags unselected: its description still shows, in its own field.
        compose.onNodeWithTag("edtRiderDescription").assertIsDisplayed().assertTextContains("family")
    }
}
