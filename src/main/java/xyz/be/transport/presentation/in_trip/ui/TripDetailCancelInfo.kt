/*
 * Renders the cancel area of a trip detail screen from the trip's cancel info, and shows nothing
 * when that info is missing or cancelling is disabled. When finding a new driver is offered, it
 * stacks a full-width find-new-driver button above a tappable cancel text row. Otherwise it shows
 * a single full-width cancel button. The find-new-driver button reports its first on-screen
 * appearance through a callback, using a remembered flag and a comparison with the screen height
 * in pixels.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TripDetailCancelInfo(
    tripDetail: TripDetailUiState,
    onCancelClick: (() -> Unit),
    onFindNewDriverClick: () -> Unit,
    onFindNewDriverEntryPointDisplayed: () -> Unit
) {
    // Returns early, emitting no UI, when the trip has no cancel info; cancel info that is present
    // but has cancelling disabled also renders nothing.
    val cancelInfo = tripDetail.cancelInfo ?: return
    if (cancelInfo.isCancelEnable) {
        // Converted to pixels because positionInWindow reports pixels; for example, 800 dp at
        // density 2.5 gives 2000 px.
        val screenHeight = with(LocalDensity.current) {
            LocalConfiguration.current.screenHeightDp.dp.toPx()
        }

        if (cancelInfo.shouldShowFindNewDriver) {
            BeDivider(DividerUiState(type = DividerType.LINE, direction = DividerDirection.HORIZONTAL))
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.backgroundColor)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Remembered inside this Column, so the displayed callback fires at most once
                // while this branch stays in composition; leaving the branch and coming back
                // starts the flag at false again.
                var isFindNewDriverEntryPointDisplayed by remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .onGloballyPositioned { coordinates ->
                            val positionY = coordinates.positionInWindow().y
                            // Chỉ report khi element nằm trong vùng có thể nhìn thấy
                            if (!isFindNewDriverEntryPointDisplayed && positionY >= 0 && positionY <= screenHeight) {
                                // Only the top edge is tested, so a box whose top sits at y = 1990
                                // on a 2000 px screen counts as displayed even if most of it is
                                // off-screen. The flag is set before the callback so that later
                                // layout passes, such as scrolling or recomposition, skip the
                                // report.
                                isFindNewDriverEntryPointDisplayed = true
                                onFindNewDriverEntryPointDisplayed()
                            }
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    BeButton(
                        ButtonUiState(
                            category = ButtonCategory.LABEL,
                            type = ButtonType.SECONDARY,
                            widthType = ButtonWidthType.FULL,
                            size = ButtonSize.MEDIUM,
                            label = cancelInfo.findNewDriverTitle,
                            testTag = cancelInfo.findNewDriverBtnTestTag
                        ),
                        onClick = onFindNewDriverClick
                    )
                }
                // Keeps an 8 dp gap between the find-new-driver button and the cancel row below
                // it.
                Spacer(modifier = Modifier.height(8.dp))
                // In this branch, cancel is a plain text row rather than a button, and its click
                // goes through clickableDebounce. The find-new-driver button and the single cancel
                // button in the other branch receive their callbacks directly.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableDebounce(onCancelClick)
                        .padding(vertical = 12.dp)
                        .semantics {
                            // Exposes the test tag as a resource id, so UI test tools outside
                            // Compose can find the cancel row by that tag.
                            testTagsAsResourceId = true
                        }
                        .testTag(cancelInfo.cancelRideBtnTestTag),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The align modifier centers the text inside the row, overriding the Box's
                    // TopStart content alignment for this child.
                    Text(
                        text = cancelInfo.cancelTitle,
                        modifier = Modifier.align(Alignment.Center),
                        color = BeColorUsage.textColor,
                        style = BeTypography.titleStyle
                    )
                }
            }
        } else {
            // Without the find-new-driver option, cancel is a regular secondary button with 24 dp
            // bottom padding instead of 12 dp, and no test tag is passed to it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.backgroundColor)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                BeButton(
                    ButtonUiState(
                        category = ButtonCategory.LABEL,
                        type = ButtonType.SECONDARY,
                        widthType = ButtonWidthType.FULL,
                        size = ButtonSize.MEDIUM,
                        label = cancelInfo.cancelTitle,
                    ),
                    onClick = onCancelClick
                )
            }
        }
    }
}
