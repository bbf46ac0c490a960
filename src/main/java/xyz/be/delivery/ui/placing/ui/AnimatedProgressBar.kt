/*
 * Draws an order-progress bar: a track on a Canvas, filled up to the last selected milestone plus
 * a fraction of the next segment, under a Row of circular milestone icons with labels. Both layers
 * share selectedIndex, which sets how far the line fills and which icons and labels use active
 * colors. The Canvas is inset from both sides by half of screenSize minus 20 dp, so its ends sit
 * inward of the Row's edges, where the first and last milestone columns are placed.
 */
package xyz.be.delivery.ui.placing.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun ProgressBarWithMilestones(
    steps: List<OrderStatusProgress>,
    progress: Float,
    modifier: Modifier = Modifier,
    screenSize: Float,
) {
    // Half of screenSize, used in dp as the Canvas side inset after subtracting 20 dp; e.g.
    // screenSize 60 gives 30 dp, so each side is inset by 10 dp.
    val easingFactor = 0.5f * screenSize
    // Index of the last step flagged selected, or -1 when none is. Steps at or before this index
    // render active and later ones inactive, so with -1 every milestone is inactive.
    val selectedIndex = steps.indexOfLast { it.selected }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter,
    ) {
        Canvas(
            modifier = Modifier
                .padding(
                    start = easingFactor.dp - 20.dp,
                    top = 12.dp,
                    end = easingFactor.dp - 20.dp,
                    bottom = 0.dp,
                )
                .fillMaxWidth()
                .height(6.dp),
        ) {
            // Distance between neighbouring milestones along the track; a 300 px wide canvas with
            // 4 steps gives 100 px per segment.
            val stepSpacing = size.width / (steps.size - 1)

            // Draw background line
            drawLine(
                color = BeColorScheme.progressInactive,
                start = Offset(0f, size.height / 2),
                end = Offset(size.width, size.height / 2),
                strokeWidth = 16f,
                cap = StrokeCap.Round,
            )

            // Draw progress
            val filledWidth = selectedIndex.coerceAtLeast(0) * stepSpacing
            // The solid active fill covers every full segment up to the selected milestone;
            // selectedIndex 1 with 100 px spacing fills from x = 0 to x = 100, drawn over the
            // inactive background line.
            drawLine(
                color = BeColorScheme.progressActive,
                start = Offset(0f, size.height / 2),
                end = Offset(filledWidth, size.height / 2),
                strokeWidth = 16f,
                cap = StrokeCap.Round,
            )

            // Draw the partial segment towards the next milestone
            if (selectedIndex in 0 until steps.size - 1) {
                // progress scales one segment, so 0.5 with 100 px spacing extends the fill from
                // 100 to 150. The step is skipped at the last milestone, where no segment follows.
                val nextSegmentWidth = stepSpacing * progress
                drawLine(
                    color = BeColorScheme.progressActive,
                    start = Offset(filledWidth, size.height / 2),
                    end = Offset(filledWidth + nextSegmentWidth, size.height / 2),
                    strokeWidth = 16f,
                    cap = StrokeCap.Round,
                )
            }
        }

        // Icons for stages
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Each milestone is a column of icon and label, an equal share of the width, so a
            // long label wraps within its share.
            steps.forEachIndexed { index, step ->
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Circle with dynamic colors
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .background(BeColorUsage.milestoneBorder, CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The 28 dp background under this 26 dp dot leaves a 1 dp ring. A selected
                        // step always sits at or before selectedIndex, so it is active either way,
                        // and unselected steps before it are active too.
                        val dotColor = if (step.selected) {
                            BeColorScheme.progressActive
                        } else {
                            if (index > selectedIndex) BeColorScheme.progressInactive else BeColorScheme.progressActive
                        }

                        Box(
                            modifier = Modifier
                                .size(26.dp)
                                .background(dotColor, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The icon tint follows the same index rule as the dot, so it switches
                            // between active and inactive together with the circle behind it.
                            val iconColor = if (step.selected) {
                                BeColorUsage.iconActive
                            } else {
                                if (index > selectedIndex) BeColorUsage.iconInactive else BeColorUsage.iconActive
                            }

                            Image(
                                painter = painterResource(step.icon),
                                contentDescription = "",
                                modifier = Modifier.size(20.dp),
                                contentScale = ContentScale.Fit,
                                colorFilter = ColorFilter.tint(iconColor),
                            )
                        }
                    }

                    // Milestone labels
                    Spacer(modifier = Modifier.height(8.dp))
                    // The label color follows the same index rule, keeping the text in step with
                    // its icon.
                    val textColor = if (step.selected) {
                        BeColorUsage.textActive
                    } else {
                        if (index > selectedIndex) BeColorUsage.textInactive else BeColorUsage.textActive
                    }

                    // step.name is a string resource formatted with step.value as its argument.
                    Text(
                        text = stringResource(step.name, step.value),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        style = BeTypography.milestoneLabel
                            .copy(color = textColor),
                    )
                }
            }
        }
    }
}
