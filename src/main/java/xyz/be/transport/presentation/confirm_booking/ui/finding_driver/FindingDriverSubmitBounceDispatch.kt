/*
 * Renders the confirm bar for bounce vehicles from the finding-driver view model's UI state,
 * drawing nothing unless the sheet is visible and bounce vehicles exist. The label carries the
 * selected count. The selection also sets the button's colors and whether a debounced tap reaches
 * onSubmitClick. The button and its text are given test tags, and semantics objects expose those
 * tags as resource IDs for UI tests.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.customer.R
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.viewmodel.FindingDriverViewModel
import xyz.be.transport.presentation.ultis.clickableDebounce

@Composable
fun FindingDriverSubmitBounceDispatch(
    viewModel: FindingDriverViewModel,
    onSubmitClick: () -> Unit,
) {
    // The state is collected only while the lifecycle is active, and each new value recomposes the
    // bar.
    val dispatchUiState by viewModel.getUiState().collectAsStateWithLifecycle()
    // These early returns emit no UI, so the whole bar disappears while the sheet is hidden.
    if (dispatchUiState.sheetInfo.isCollapse) return
    // A null bounceInfo ends composition here, and past this line it is treated as non-null.
    val bounceInfo = dispatchUiState.bounceInfo ?: return
    if (bounceInfo.bounceVehicles.isEmpty()) return
    // This single flag drives the background color, the text color and whether clickableDebounce
    // accepts taps.
    val selected = bounceInfo.selectedVehicles.isNotEmpty()
    // The resource string is a format pattern with one argument. For example, three selected
    // vehicles pass "(3)" into it.
    val label: String = if (bounceInfo.selectedVehicles.isNotEmpty()) {
        String.format(
            Utils.getString(R.string.confirm_to_add_button),
            "(${bounceInfo.selectedVehicles.size})",
        )
    } else {
        // When nothing is selected, the argument is an empty string, so the label shows no count.
        String.format(Utils.getString(R.string.confirm_to_add_button), "")
    }
    Column(
        modifier = Modifier
            .then(Modifier.fillMaxWidth())
            .background(color = BeColorUsage.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This 1dp full-width strip is drawn first and serves as the top divider of the bar.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = BeColorScheme.divider)
        )
        // Padding comes before clip, background and click, so 64dp minus 2×12dp leaves a 40dp-tall
        // rounded, colored and tappable area inset from the bar edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(color = if (selected) BeColorUsage.buttonPrimaryDefault else BeColorUsage.buttonPrimaryDisabled)
                // Clickable only once at least one vehicle is selected
                .clickableDebounce(onSubmitClick, selected)
                .then(
                    other = Modifier.semantics(
                        properties = SubmitBounceButtonSemantics
                    ).then(
                        other = Modifier.testTag(tag = "xyz.be.customer:id/button_confirm_bounce")
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // Long labels stay on one truncated line. The 1dp upward offset moves the drawn text
            // without changing its measured size.
            Text(
                text = label,
                color = if (selected) BeColorUsage.buttonPrimaryText else BeColorUsage.buttonTextDisabled,
                style = BeTypography.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .then(Modifier.offset(y = (-1).dp))
                    .then(
                        other = Modifier.semantics(
                            properties = SubmitBounceTextSemantics
                        ).then(
                            other = Modifier.testTag(tag = "xyz.be.customer:id/tv_confirm_bounce")
                        )
                    )
            )
        }
    }
}
