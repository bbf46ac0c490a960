/*
 * Builds the header of the order-placing screen: a sheet offset line, a drag handle, a status cell
 * chosen by the current status type, a milestone progress bar and a bottom divider. HeadStatusUI
 * collects three flows: the status and the sheet offset from the view model, and the milestone
 * list from the driver info model. Each new value redraws the header. The offset fades the top
 * line in and the handle out as a pair. A looping 0-to-1 value is started or reset by the
 * milestone list and passed to the progress bar. Each status type has its own Cell layout, and the
 * ETA badge at the end of a row is chosen by the StatusModelTime type.
 */
package xyz.be.delivery.ui.placing.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.DriverInfoModel
import xyz.be.delivery.ui.placing.PlaceOrderViewModel
import xyz.be.delivery.ui.placing.model.StatusModel
import xyz.be.delivery.ui.placing.model.StatusModelTime
import xyz.be.delivery.ui.placing.ui.ProgressBarWithMilestones
import xyz.be.new_core_ui.components.badge.BeBadge
import xyz.be.new_core_ui.components.badge.BadgeCategory
import xyz.be.new_core_ui.components.badge.BadgeType
import xyz.be.new_core_ui.components.badge.BadgeUiState

/**
 * Status and sheet offset come from placeOrderViewModel, and the milestone list comes from model,
 * so both must belong to the same order screen.
 */
@Composable
fun HeadStatusUI(placeOrderViewModel: PlaceOrderViewModel, model: DriverInfoModel) {
    // This holds the current status that the when below switches on. collectAsStateWithLifecycle
    // stops collecting while the lifecycle is below STARTED.
    val driverInfoModel by placeOrderViewModel.statusFlow.collectAsStateWithLifecycle()
    // The offset is used as a fraction. At 0.25 the top line is 0.25dp tall at alpha 0.25, while
    // the handle is 3dp tall at alpha 0.75.
    val offsetState by placeOrderViewModel.offsetStateFlow.collectAsStateWithLifecycle()
    // This is kept as a State object instead of a delegated value, so .value can be read both as
    // the effect key and inside the effect.
    val mstBar = model.statusBar.collectAsStateWithLifecycle()
    val configuration = LocalConfiguration.current
    // The progress bar's milestones share the screen width (below).
    val screenWidth = configuration.screenWidthDp.dp

    // remember keeps the same Animatable across recompositions, so the loop keeps running while
    // the header redraws. It starts at 0 until the effect decides otherwise.
    val animationProgress = remember { Animatable(0f) }

    // React to mstBar changes and (re)start the looping progress animation
    LaunchedEffect(mstBar.value) {
        // A new milestone list changes the effect key, which cancels the previous coroutine and
        // its loop before this runs. Only the last selected milestone decides what happens.
        val lastSelected = mstBar.value.lastOrNull { it.selected }

        // If the last selected milestone has hasAnimated false, or nothing is selected, the else
        // branch sets the value back to 0, so the bar shows no moving progress.
        if (lastSelected != null && lastSelected.hasAnimated) {
            // Start animation only if not already running
            if (!animationProgress.isRunning) {
                // Each new loop starts from 0 so the bar does not continue from where a cancelled
                // run stopped.
                animationProgress.snapTo(0f)
                while (true) {
                    // The value rises linearly from 0 to 1 every 1600 ms, so it is 0.5 at 800 ms,
                    // then jumps back to 0 because of RepeatMode.Restart.
                    animationProgress.animateTo(
                        targetValue = 1f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(1600, easing = LinearEasing),
                            repeatMode = RepeatMode.Restart
                        )
                    )
                    animationProgress.snapTo(0f)
                }
            }
        } else {
            // Reset if no valid selection
            animationProgress.snapTo(0f)
        }
    }

    // The handle uses the complement of the offset, so at every offset the top line and the handle
    // have alphas that add up to 1.
    val statusAlpha = 1f - offsetState
    val containerModifier = Modifier
        .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
        .background(color = BeColorV3.instance.standard.white)

    // The clip is applied before the background, so the background color takes the rounded 8dp top
    // corners.
    Column(modifier = containerModifier, horizontalAlignment = Alignment.Start) {
        // Header section
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp * offsetState)
                .alpha(offsetState)
                .background(color = BeColorV3.instance.neutral.neutral50)
        )

        // Padding comes before fillMaxWidth, so the status content is the full width minus 32dp of
        // side padding.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalAlignment = Alignment.Start
        ) {
            // Status indicator
            Spacer(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .width(32.dp)
                    .height(4.dp * statusAlpha)
                    .alpha(statusAlpha)
                    .background(color = BeColorV3.instance.neutral.neutral50)
                    .align(Alignment.CenterHorizontally)
            )
            // Loading and any status type not listed here draw nothing, which leaves only the
            // handle and the padding above the progress bar.
            when (val s = driverInfoModel) {
                is StatusModel.Arrived -> s.ArrivedUI()
                is StatusModel.Default -> s.DefaultUI()
                is StatusModel.OrderBatchingWaitForDriver -> s.OrderBatchingWaitForDriverUI()
                is StatusModel.OrderSchedule -> s.OrderScheduleUI()
                StatusModel.Loading -> Unit
                else -> Unit
            }
        }

        // The animation value is read here on each frame, so this call recomposes while the loop
        // runs.
        ProgressBarWithMilestones(
            steps = mstBar.value,
            progress = animationProgress.value,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            // The milestones share the bar's width (the screen less its 16dp sides): the track's
            // inset, half of screenSize less 20dp, puts its ends under the first and last ones.
            screenSize = ((screenWidth - 32.dp) / mstBar.value.size.coerceAtLeast(1) + 40.dp).value
        )

        // The 16dp gap sits under the progress bar, and the 8dp band in the neutral color below it
        // separates the header from the content beneath.
        Spacer(modifier = Modifier.height(16.dp))
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(color = BeColorV3.instance.neutral.neutral25)
        )
    }
}

/**
 * The description is the main line, the title is the secondary line in icon color, and the time
 * badge fills the end slot.
 */
@Composable
private fun StatusModel.Default.DefaultUI() {
    Cell(
        titleContent = {
            Text(
                text = description,
                style = BeTypograpphyV3.label.semiboldLarge,
            )
        },

        subtitleContent = {
            Text(
                text = title,
                style = BeTypograpphyV3.caption.regularMedium.copy(color = BeColorV3.instance.textColor.secondary)
            )
        },
        trailingContent = {
            statusModelTime.time()
        }
    )
}

/**
 * The layout is the same as the default status, except that the secondary title uses text_color
 * instead of icon color.
 */
@Composable
fun StatusModel.Arrived.ArrivedUI() {
    Cell(
        titleContent = {
            Text(
                text = description,
                style = BeTypograpphyV3.label.semiboldLarge,
            )
        },
        subtitleContent = {
            Text(
                text = title,
                style = BeTypograpphyV3.caption.regularMedium.copy(color = BeColorV3.instance.textColor.primary)
            )
        },
        trailingContent = {
            statusModelTime.time()
        }
    )
}

/**
 * The end slot is not filled, so scheduled orders show no time badge. The 4dp spacer adds space
 * under the title inside its column.
 */
@Composable
fun StatusModel.OrderSchedule.OrderScheduleUI() {
    Cell(
        titleContent = {
            Column(horizontalAlignment = Alignment.Start) {
                Text(
                    text = title,
                    style = BeTypograpphyV3.body.boldLarge
                )
                Spacer(Modifier.height(4.dp))
            }
        },
        subtitleContent = {
            Text(
                text = description,
                style = BeTypograpphyV3.caption.regularMedium.copy(color = BeColorV3.instance.textColor.secondary)
            )
        }
    )
}

/**
 * A 40dp square image from getIcon() fills the start slot, with the title and description beside
 * it.
 */
@Composable
fun StatusModel.OrderBatchingWaitForDriver.OrderBatchingWaitForDriverUI() {
    Cell(
        leadingContent = {
            beImage(
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp),
                R.drawable.be_ics_illicon_service_delivery_2h,
                url = icon
            )
        },
        titleContent = {
            Text(
                text = title,
                style = BeTypograpphyV3.body.boldLarge
            )
        },
        subtitleContent = {
            Text(
                text = description,
                style = BeTypograpphyV3.caption.regularMedium.copy(color = BeColorV3.instance.textColor.secondary)
            )
        }
    )
}

/**
 * The Cell end slot shows a badge chosen by the time type. None draws nothing, so that end slot
 * stays empty.
 */
@Composable
fun StatusModelTime.time() {
    when (this) {
        is StatusModelTime.ETA -> {
            // The parsed number is passed as both the plural quantity and the format argument, so
            // "12" picks the form for 12 and shows 12. Text that is not a whole number makes
            // toIntOrNull return null before intOrZero is applied.
            BeBadge(
                uiState = BadgeUiState(
                    label = pluralStringResource(
                        R.plurals.text_min,
                        time.toIntOrNull().intOrZero(),
                        time.toIntOrNull().intOrZero()
                    ),
                    size = xyz.be.new_core_ui.components.badge.BadgeSize.MEDIUM,
                    type = BadgeType.EXTRA_INFO,
                    category = BadgeCategory.LABEL
                )
            )
        }

        is StatusModelTime.Estimate -> {
            // The estimate text is shown exactly as getTime returns it, using the success badge
            // style instead of the info style.
            BeBadge(
                uiState = BadgeUiState(
                    label = time,
                    size = xyz.be.new_core_ui.components.badge.BadgeSize.MEDIUM,
                    type = BadgeType.EXTRA_SUCCESS,
                    category = BadgeCategory.LABEL
                )
            )
        }

        is StatusModelTime.ScheduleETATimeRangeWhenDriverAccepted ->  {
            // The two bounds are joined with a spaced dash, so "14:00" and "14:30" are shown as
            // "14:00 - 14:30".
            BeBadge(
                uiState = BadgeUiState(
                    label = "${from} - ${to}",
                    size = xyz.be.new_core_ui.components.badge.BadgeSize.MEDIUM,
                    type = BadgeType.EXTRA_INFO,
                    category = BadgeCategory.LABEL
                )
            )

        }

        is StatusModelTime.None -> {

        }
    }
}
