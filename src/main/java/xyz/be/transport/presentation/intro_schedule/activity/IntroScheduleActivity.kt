/*
 * Shows a one-time introduction to scheduled rides and then sends the user on to booking or to the
 * pick-up/drop-off search. Callers open it through start, which puts a ride request and a
 * from-fare flag into the intent. onCreate reads these into the isFromFare field and the view
 * model, then builds a Compose screen. The close icon, the bottom button and the back key each
 * call TransJourneyTracker.remember, may navigate using viewModel.rideRequestCopy, and then
 * finish. Whether the caller was the fare screen sets the open and close animations, the tracking
 * type, and whether the close and button actions navigate at all.
 */
package xyz.be.transport.presentation.intro_schedule.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.core.ui.core.applyLightStatusBar
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.intro_schedule.ui.HeaderSection
import xyz.be.transport.presentation.intro_schedule.viewmodel.IntroScheduleItem
import xyz.be.transport.presentation.intro_schedule.viewmodel.IntroScheduleViewModel
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.utils.Once

class IntroScheduleActivity : AppCompatActivity() {

    /**
     * Both dependencies come from Koin through lazy inject, so they are resolved the first time
     * they are used.
     */
    private val appNavigator by inject<AppNavigator>()
    private val commonSharedPref by inject<CommonSharedPref>()
    private val viewModel: IntroScheduleViewModel by viewModel()

    /**
     * Stays false until readIntentExtras sets it in onCreate; the click handlers, finish and
     * trackScreenView all read it later.
     */
    private var isFromFare = false
    /**
     * Wraps the screen-view event; onResume invokes whatever take() returns and does nothing when
     * it is null.
     */
    private val onceScreenView = Once { trackScreenView() }

    companion object {
        /**
         * requestCode, isFromFare and rideRequest may all be null. A null requestCode starts the
         * screen without waiting for a result, and a null isFromFare is treated like false for the
         * animation.
         */
        fun start(
            activity: Activity,
            requestCode: Int?,
            isFromFare: Boolean?,
            rideRequest: RideRequest?
        ) {
            val intent = Intent(activity, IntroScheduleActivity::class.java)
            // These keys must match the ones in readIntentExtras. A null Boolean here is later
            // read back through getBooleanExtra as its default, false.
            intent.putExtra("is_from_fare", isFromFare)
            intent.putExtra("ride_data", rideRequest)

            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else activity.startActivity(intent)

            // From the fare screen this screen slides up from the bottom and the caller stays
            // still; otherwise it slides in from the right while the caller slides out left.
            if (isFromFare == true) {
                activity.overridePendingTransition(R.anim.bottom_in, 0)
            } else {
                activity.overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            }
        }
    }

    /**
     * The override is needed for a from-fare launch, so the screen leaves downward to mirror
     * bottom_in; other launches keep the default exit transition.
     */
    override fun finish() {
        super.finish()
        if (isFromFare) {
            overridePendingTransition(0, R.anim.bottom_down)
        }
    }

    /**
     * Builds the refund text from five string parts: part1, then the bold bike part, part3, and
     * the bold car part, with a space after each of these. Each bold part has its threshold
     * formatted into it. For bike 5 and car 10, the text reads part1, bold part2 with 5, part3,
     * bold part4 with 10, then part5.
     */
    private fun buildSubtitle(
        thresholdMinutesBike: Int,
        thresholdMinutesCar: Int
    ) = buildAnnotatedString {
        append(getString(R.string.intro_schedule_subtitle_4_part_1))
        append(" ")
        withStyle((SpanStyle(fontWeight = FontWeight.Bold))) {
            append(
                getString(
                    R.string.intro_schedule_subtitle_4_part_2_bike,
                    thresholdMinutesBike
                )
            )
        }
        append(" ")
        append(getString(R.string.intro_schedule_subtitle_4_part_3))
        append(" ")
        withStyle((SpanStyle(fontWeight = FontWeight.Bold))) {
            append(
                getString(
                    R.string.intro_schedule_subtitle_4_part_4_car,
                    thresholdMinutesCar
                )
            )
        }
        // No space is added before part5, so any spacing or punctuation here must come from the
        // string resource itself.
        append(getString(R.string.intro_schedule_subtitle_4_part_5))
    }

    private fun initComposeViews() {
        // The config may be null. A missing config or a missing threshold becomes -1, which marks
        // the value as unavailable.
        val config = Data.getConfigs()
        val bikeThreshold = config?.cancellationThresholdMinutesBike ?: -1
        val carThreshold = config?.cancellationThresholdMinutesCar ?: -1
        // The refund item shows only when both thresholds are zero or more. Bike 5 with car 10
        // shows it, and bike 0 with car 10 also shows it. A null config gives -1 and -1, which
        // hides it.
        val hasRefundItem = bikeThreshold >= 0 && carThreshold >= 0

        // The screen is a Box with two layers: a column holding the header and the scrolling
        // content, and a bottom bar drawn on top of it at the bottom edge.
        setContent {
            Box(modifier = Modifier.fillMaxSize()) {
                Column {
                    // The header's close action runs the same steps as the bottom button and
                    // differs only in the component_id it tracks.
                    HeaderSection {
                        TransJourneyTracker.remember("schedule_intro")
                        viewModel.rideRequestCopy?.let {
                            // Navigation to confirm booking happens only when not opened from the
                            // fare screen and when the view model has a ride request copy.
                            // Otherwise the screen just closes and returns to the caller.
                            if (!isFromFare)
                                appNavigator.toConfirmBooking(this@IntroScheduleActivity, it)
                        }
                        // This is the same 1/2 type rule used in trackScreenView.
                        val type = if (isFromFare) 2 else 1
                        BeAppTracking.getTracker(0)?.track(
                            eventName = "select",
                            mapOf(
                                "screen_name" to "schedule_intro_screen",
                                "type" to type,
                                "component_id" to "close_schedule_intro_screen"
                            )
                        )
                        finish()
                    }
                    // The bottom padding keeps the last item from staying hidden behind the
                    // overlaid bottom bar when scrolled to the end.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(BeColorUsage.background)
                            .verticalScroll(rememberScrollState())
                            .padding(bottom = 76.dp)
                    ) {
                        Image(
                            painter = painterResource(R.drawable.bg_intro_schedule),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                        )
                        Text(
                            text = getString(R.string.intro_schedule_description),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 24.dp, start = 40.dp, end = 40.dp),
                            textAlign = TextAlign.Center,
                            color = BeColorUsage.textPrimary,
                            style = BeTypography.descriptionStyle
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // The first three items are always shown; only the fourth, the refund
                        // item, depends on the config thresholds.
                        IntroScheduleItem(
                            iconRes = R.drawable.be_ics_picon_user_interface_clock24,
                            title = getString(R.string.intro_schedule_title_1),
                            subTitle = getString(R.string.intro_schedule_subtitle_1)
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        IntroScheduleItem(
                            iconRes = R.drawable.be_ics_picon_misc_lighting24,
                            title = getString(R.string.intro_schedule_title_2),
                            subTitle = getString(R.string.intro_schedule_subtitle_2)
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        IntroScheduleItem(
                            iconRes = R.drawable.be_ics_picon_foodopening_times24,
                            title = getString(R.string.intro_schedule_title_3),
                            subTitle = getString(R.string.intro_schedule_subtitle_3)
                        )
                        // This is built inline rather than with IntroScheduleItem because its
                        // subtitle is an AnnotatedString with bold spans, not a plain String.
                        if (hasRefundItem) {
                            // The remember call has no keys, so the subtitle is built once and
                            // reused on recomposition. This works because the thresholds are
                            // captured before setContent and never change.
                            val subtitle = remember {
                                buildSubtitle(bikeThreshold, carThreshold)
                            }
                            Spacer(modifier = Modifier.height(12.dp))
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.be_ics_picon_foodopening_times24),
                                    contentDescription = "",
                                    modifier = Modifier.size(24.dp),
                                    tint = BeColorUsage.iconTint
                                )
                                Column(
                                    modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.spacedBy(4.dp)
                                ) {
                                    Text(
                                        text = getString(R.string.intro_schedule_title_4),
                                        modifier = Modifier.fillMaxWidth(),
                                        style = BeTypography.titleStyle,
                                        color = BeColorUsage.textPrimary
                                    )
                                    Text(
                                        text = subtitle,
                                        modifier = Modifier.fillMaxWidth(),
                                        color = BeColorUsage.textSecondary,
                                        style = BeTypography.subtitleStyle
                                    )
                                }
                            }
                        }
                    }
                }
                // Aligned to the bottom of the Box and given a background, so the scrolling
                // content passes beneath it rather than showing through.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .background(BeColorUsage.background)
                ) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(BeColorScheme.dividerColor)
                    )
                    Box(
                        modifier = Modifier.padding(
                            vertical = 12.dp,
                            horizontal = 16.dp
                        )
                    ) {
                        // The primary action follows the same rules as the header close, but is
                        // tracked as continue_book_schedule.
                        BeButton(
                            uiState = ButtonUiState(
                                type = ButtonType.PRIMARY,
                                widthType = ButtonWidthType.FULL,
                                label = getString(R.string.schedule_now),
                                keepIconColor = true
                            )
                        ) {
                            TransJourneyTracker.remember("schedule_intro")
                            viewModel.rideRequestCopy?.let {
                                if (!isFromFare)
                                    appNavigator.toConfirmBooking(this@IntroScheduleActivity, it)
                            }
                            val type = if (isFromFare) 2 else 1
                            BeAppTracking.getTracker(0)?.track(
                                eventName = "select",
                                mapOf(
                                    "screen_name" to "schedule_intro_screen",
                                    "type" to type,
                                    "component_id" to "continue_book_schedule"
                                )
                            )
                            finish()
                        }
                    }
                }
            }
        }
    }

    private fun readIntentExtras() {
        // This may be null if the caller passed no ride request, in which case no navigation
        // happens from this screen.
        val rideRequest = intent.getParcelableExtra<RideRequest>("ride_data")
        isFromFare = intent.getBooleanExtra("is_from_fare", false)
        viewModel.rideRequest = rideRequest
        // The intro is marked as seen as soon as the screen is created, whatever exit the user
        // takes.
        commonSharedPref.setShowScheduleIntro(false)
    }

    /**
     * Back navigation goes elsewhere than the buttons: to the pick-up/drop-off search in schedule
     * mode with drop-off focused, again only when not from the fare screen and a ride request copy
     * exists.
     */
    private fun handleExit() {
        TransJourneyTracker.remember("schedule_intro")
        viewModel.rideRequestCopy?.let {
            if (!isFromFare)
                appNavigator.toPickUpDropOffSearch(
                    this,
                    it,
                    focusMode = "DROP_OFF"
                )
        }
        finish()
    }

    private fun trackScreenView() {
        // Type 2 when opened from the fare screen, 1 otherwise
        val type = if (isFromFare) 2 else 1
        // This sends component_view, unlike the select events sent by the close and continue
        // actions.
        BeAppTracking.getTracker(0)?.track(
            eventName = "component_view",
            mapOf(
                "component_id" to "view_intro_schedule_trip",
                "screen_name" to "schedule_intro_screen",
                "type" to type
            )
        )
    }

    /**
     * Runs handleExit, which navigates and calls finish, before the default back handling.
     */
    override fun onBackPressed() {
        handleExit()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLightStatusBar(color = Color.WHITE)
        // Extras must be read before the views are built and before onResume, so isFromFare and
        // the view model's ride request are set by the time any handler or tracking code reads
        // them.
        readIntentExtras()
        initComposeViews()
    }

    override fun onResume() {
        super.onResume()
        // This screen view is sent on every resume, while the component view below goes through
        // onceScreenView.
        TransJourneyTracker.sendScreenView("schedule_intro")
        onceScreenView.take()?.invoke()
    }
}
