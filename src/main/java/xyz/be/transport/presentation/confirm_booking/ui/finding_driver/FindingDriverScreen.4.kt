/*
 * Draws the top of the finding-driver bottom sheet: a 20dp strip with a centred drag handle, plus
 * an alert row above it while the alert info is shown and its message is non-empty. Alert
 * visibility belongs to the view model. The composable reads the info it is handed and, through a
 * timed effect, asks the view model to hide the alert and then calls onReturnSearch. Null info
 * draws only the handle and starts no timer.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverAlertMessageInfo
import xyz.be.transport.presentation.confirm_booking.viewmodel.FindingDriverViewModel

// Header of the finding-driver sheet: shows the alert message above the drag handle and,
// when the alert is shown, dismisses it after 10 seconds.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun SheetAction(
    viewModel: FindingDriverViewModel,
    info: FindingDriverAlertMessageInfo?,
    onReturnSearch: () -> Unit
) {
    if (info != null) {
        var isAlertMessageVisible by remember { mutableStateOf(false) }
        isAlertMessageVisible = info.isShow && info.alertMessage.isNotEmpty()

        // Keyed on info.isShow, so the effect restarts whenever that flag changes. If it turns
        // false within the 10 seconds, or info becomes null and this branch leaves composition,
        // the coroutine is cancelled. Neither the hide call nor onReturnSearch then runs. Each
        // time the flag turns true again, a fresh 10-second wait starts.
        LaunchedEffect(info.isShow) {
            if (info.isShow) {
                // delay takes milliseconds, so 10000 is a 10-second wait.
                delay(10000)
                // The hide request always comes before the onReturnSearch callback, and both run
                // only if the wait finished without cancellation.
                viewModel.setAlertMessageVisibility(false)

                onReturnSearch()
            }
        }

        // Both children are aligned to the bottom centre and drawn in order, so the handle strip
        // is painted over the bottom of the alert row. The row's 32dp bottom padding is larger
        // than the 20dp strip, which leaves the icon and text uncovered.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
            // An empty message hides the row even when isShow is true. The timer depends only on
            // isShow, so in that case it still fires after 10 seconds.
            if (info.isShow && info.alertMessage.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                        .background(BeColorScheme.alertBackground())
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 32.dp)
                        .semantics(mergeDescendants = false) {
                            // testTagsAsResourceId exposes the testTag below as a resource id, so
                            // UI automation tools outside Compose can find the row by that id.
                            testTagsAsResourceId = true
                        }
                        .testTag("xyz.be.customer:id/offline_view"),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(info.alertIconRes),
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .semantics(mergeDescendants = false) {
                                testTagsAsResourceId = true
                            }
                            .testTag("xyz.be.customer:id/image_offline"),
                        tint = BeColorScheme.alertIconTint()
                    )

                    // The offset moves the text up by 1dp relative to the 24dp icon beside it.
                    Text(
                        text = info.alertMessage,
                        modifier = Modifier
                            .offset(0.dp, (-1).dp)
                            .semantics(mergeDescendants = false) {
                                testTagsAsResourceId = true
                            }
                            .testTag("xyz.be.customer:id/text_content"),
                        color = BeColorUsage.alertText(),
                        style = BeTypography.alertTextStyle()
                    )
                }
            }

            // Toujours visible : handle
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    .background(BeColorUsage.sheetBackground()),
                contentAlignment = Alignment.Center
            ) {
                // The handle is a 32x4dp bar with rounded ends, centred within the 20dp strip.
                Spacer(
                    modifier = Modifier
                        .width(32.dp)
                        .height(4.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(BeColorUsage.sheetHandle())
                )
            }
        }
    } else {
        // When info is null, this branch draws the same handle strip as the alert branch, with no
        // alert row and no timer.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(BeColorUsage.sheetBackground()),
            contentAlignment = Alignment.Center
        ) {
            Spacer(
                modifier = Modifier
                    .width(32.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(BeColorUsage.sheetHandle())
            )
        }
    }
}
