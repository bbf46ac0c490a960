/*
 * Draws a two-step progress header for creating a daily commute: a row holding step 1, a short
 * divider, then step 2. CreateDailyCommuteProgress passes the same currentStep to each
 * ProgressItem. Each item compares that value with its own fixed step number and picks one of
 * three looks: current (drawable background with the number), upcoming (coloured circle with the
 * number) or completed (coloured circle with a check icon). Callers supply only currentStep;
 * labels, colours, type styles and spacing come from resources and the Be theme objects.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.common.CenterText
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * currentStep is not range-checked. With 1, step one is current and step two upcoming. With 2,
 * step one shows a check and step two is current. A value of 0 or less shows both as upcoming, and
 * 3 or more shows both as completed.
 */
@Composable
fun CreateDailyCommuteProgress(
    currentStep: Int
) {
    // spacedBy(4.dp) puts 4dp between each of the three children, so the divider gets a 4dp gap on
    // each side; only the top padding is fixed at zero.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = BeSpacing.horizontalSpacing,
                top = 0.dp,
                end = BeSpacing.horizontalSpacing,
                bottom = BeSpacing.bottomSpacing
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ProgressItem(
            currentStep = currentStep,
            step = 1,
            label = stringResource(id = R.string.step1_enter_plan_info)
        )
        // The fixed 12dp width keeps the divider a short connector between the two items rather
        // than a rule stretching across the row.
        androidx.compose.material.Divider(
            modifier = Modifier.width(12.dp),
            color = BeColorScheme.dividerColor,
            thickness = 1.dp,
            startIndent = 0.dp,
        )
        ProgressItem(
            currentStep = currentStep,
            step = 2,
            label = stringResource(id = R.string.step2_confirm_plan)
        )
    }
}

@Composable
private fun ProgressItem(currentStep: Int, step: Int, label: String) {
    // The three conditions cannot overlap. Equal means current, a larger step means upcoming, and
    // a smaller step (else) means completed.
    when {
        step == currentStep -> {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The current marker uses a drawable that fills the 20dp box, unlike the other
                // branches, which clip a plain colour to a circle.
                Box(
                    modifier = Modifier
                        .width(20.dp)
                        .height(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.background_current_step_item),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize()
                    )
                    CenterText(
                        text = step.toString(),
                        style = BeTypography.stepNumberStyle,
                        color = BeColorScheme.currentStepNumberColor
                    )
                }

                Spacer(modifier = Modifier.width(4.dp))
                // Only the current step uses currentStepLabelColor; the other two branches share
                // stepLabelColor.
                CenterText(
                    text = label,
                    style = BeTypography.stepLabelStyle,
                    color = BeColorUsage.currentStepLabelColor
                )
            }
        }

        // For example, step 2 with currentStep 1 lands here.
        step > currentStep -> {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // clip comes before background so the colour is painted only inside the circle;
                // the other order would paint a square.
                Box(
                    modifier = Modifier
                        .width(20.dp)
                        .height(20.dp)
                        .clip(CircleShape)
                        .background(color = BeColorUsage.stepCircleBackground),
                    contentAlignment = Alignment.Center
                ) {
                    CenterText(
                        text = step.toString(),
                        style = BeTypography.stepNumberStyle,
                        color = BeColorUsage.upcomingStepNumberColor
                    )
                }

                Spacer(modifier = Modifier.width(4.dp))
                CenterText(
                    text = label,
                    style = BeTypography.stepLabelStyle,
                    color = BeColorUsage.stepLabelColor
                )
            }
        }

        else -> {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .width(20.dp)
                        .height(20.dp)
                        .clip(CircleShape)
                        .background(color = BeColorUsage.stepCircleBackground),
                    contentAlignment = Alignment.Center
                ) {
                    // A completed step swaps the number for a 16dp check icon inside the same 20dp
                    // circle and background that upcoming steps use, so only the content and its
                    // tint differ.
                    Icon(
                        painter = painterResource(id = R.drawable.be_ics_picon_user_interface_check24),
                        contentDescription = "",
                        modifier = Modifier
                            .width(16.dp)
                            .height(16.dp),
                        tint = BeColorUsage.checkIconTint
                    )
                }

                // All three branches keep the same 4dp gap between marker and label, so labels
                // line up regardless of state.
                Spacer(modifier = Modifier.width(4.dp))
                CenterText(
                    text = label,
                    style = BeTypography.stepLabelStyle,
                    color = BeColorUsage.stepLabelColor
                )
            }
        }
    }
}
