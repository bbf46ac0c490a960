/*
 * Robolectric tests that build the two insurance views straight from an empty attribute set, drive
 * them through their setters and taps, and check which panels show and what the click callbacks
 * report. Taps go through one helper that first moves the main looper's clock forward one second,
 * so each click lands outside the views' double-tap window and is not dropped.
 */
package xyz.be.core.ui.insurance

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The insurance blocks of the booking screen: the booking's three states and the opt-in block. */
@RunWith(RobolectricTestRunner::class)
class InsuranceViewTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * An attribute set with nothing in it, so both views start from their defaults only.
     */
    private val attrs = Robolectric.buildAttributeSet().build()

    /** A tap, a second apart from the last one (the views ignore double taps). */
    private fun tap(view: View) {
        // Without this one-second step, two taps in a row would fall inside the double-tap window
        // and the second would be ignored.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        view.performClick()
    }

    @Test
    fun bookingBlockShowsOnePanelPerStateAndReportsTaps() {
        val block = InsuranceBookingView(context, attrs)
        val taps = mutableListOf<InsuranceBookingStatus>()
        block.setOnClickInsurance { taps.add(it) }
        // With no status set yet, the block starts hidden.
        assertEquals(View.GONE, block.visibility)

        block.warningsMessage = "Not offered for this ride"
        block.selectedInsurance = InsuranceBookingStatus.NOT_AVAILABLE
        assertEquals(View.VISIBLE, block.visibility)
        assertEquals(View.VISIBLE, block.mBinding.disabledLayout.visibility)
        assertEquals("Not offered for this ride", block.mBinding.warningText.text.toString())

        // Unselected: only "buy now" answers.
        block.selectedInsurance = InsuranceBookingStatus.UN_SELECTED
        assertEquals(View.VISIBLE, block.mBinding.unselectedLayout.visibility)
        tap(block.mBinding.container)
        tap(block.mBinding.buyNowText)
        // Only one entry, from buyNowText, proves that the container tap just before it reported
        // nothing.
        assertEquals(listOf(InsuranceBookingStatus.UN_SELECTED), taps)

        block.selectedInsurance = InsuranceBookingStatus.SELECTED
        tap(block.mBinding.container)
        assertEquals(InsuranceBookingStatus.SELECTED, taps.last())
        // forceHidden hides the block even though SELECTED would otherwise show it.
        block.forceHidden = true
        assertEquals(View.GONE, block.visibility)
    }

    @Test
    fun optInChecksOnceThenAsksBeforeUnchecking() {
        val block = InsuranceView(context, attrs)
        val actions = mutableListOf<Pair<InsuranceAction, Boolean>>()
        block.setOnClickInsurance { action, enabled, _ -> actions.add(action to enabled) }

        tap(block.mBinding.titleText)
        assertEquals(InsuranceAction.CHECKED to true, actions.last())
        assertTrue(block.mBinding.checkIcon.isSelected)

        // The second tap, on an already checked box, reports SHOW_POPUP and leaves the icon
        // selected, so unchecking waits for the popup.
        tap(block.mBinding.checkIcon)
        assertEquals(InsuranceAction.SHOW_POPUP to true, actions.last())
        assertTrue(block.mBinding.checkIcon.isSelected)
    }
}
