/*
 * Builds a ride-cancellation confirmation panel with a full-width image loaded from a URL, a
 * centred message, and two stacked pill buttons under a divider. ConfirmCancelInfo lays out the
 * image and the message, then passes its labels and callbacks unchanged to BottomAction, which
 * draws the buttons. The secondary label and callback go to the upper button, and the primary ones
 * go to the lower button. No state is kept here, so each tap only invokes the caller's lambda and
 * the caller decides what happens next.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.ui.ExperimentalComposeUiApi

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.R

/**
 * Draws a horizontal line divider and then two full-width buttons, with the secondary button on
 * top and the primary button below it.
 */
@Composable
private fun BottomAction(
    primaryButtonLabel: String,
    secondaryButtonLabel: String,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BeDivider(
            uiState = DividerUiState(
                type = DividerType.LINE,
                direction = DividerDirection.HORIZONTAL,
            ),
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Modifier order matters here. The surface background and the first padding form a
            // 16dp side margin, then clip and the button background paint only the inset area, so
            // a rounded pill shows against the surface colour. The 0dp bottom margin, combined
            // with the next button's 12dp top margin, leaves exactly a 12dp gap between the pills.
            // The indication is null, so a press shows no ripple, and each button remembers its
            // own interaction source.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.surface)
                    .padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 16.dp,
                        bottom = 0.dp,
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .background(BeColorUsage.secondaryButtonBackground)
                    .padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 16.dp,
                        bottom = 12.dp,
                    )
                    .semantics(mergeDescendants = false) {
                        // Exposes the test tag below as a view resource id, so UI Automator tests
                        // can find this button by "btnConfirmCancelRide".
                        testTagsAsResourceId = true
                    }
                    .testTag("btnConfirmCancelRide")
                    .clickable(
                        interactionSource = (remember { MutableInteractionSource() }),
                        indication = null,
                        enabled = true,
                        onClick = onSecondaryButtonClick,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Keeps the label on a single line, cuts it with an ellipsis when it is too wide,
                // and nudges it up by 1dp inside the pill.
                Text(
                    text = secondaryButtonLabel,
                    modifier = Modifier
                        .offset(y = (-1).dp),
                    color = BeColorUsage.secondaryButtonText,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = BeTypography.button,
                )
            }
            // Uses the same layering as the upper button but with the primary background colour.
            // Its 12dp bottom margin leaves space below the last button, so the panel does not end
            // flush against the pill.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.surface)
                    .padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 16.dp,
                        bottom = 12.dp,
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .background(BeColorUsage.primaryButtonBackground)
                    .padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 16.dp,
                        bottom = 12.dp,
                    )
                    .semantics(mergeDescendants = false) {
                        // Exposes this tag as a resource id, the same way the upper button does,
                        // under "btnConfirmFindNewDriver".
                        testTagsAsResourceId = true
                    }
                    .testTag("btnConfirmFindNewDriver")
                    .clickable(
                        interactionSource = (remember { MutableInteractionSource() }),
                        indication = null,
                        enabled = true,
                        onClick = onPrimaryButtonClick,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Draws the primary label in the textPrimary colour over the primary background,
                // with the same single-line ellipsis rule as the secondary label.
                Text(
                    text = primaryButtonLabel,
                    modifier = Modifier
                        .offset(y = (-1).dp),
                    color = BeColorUsage.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = BeTypography.button,
                )
            }
        }
    }
}

/**
 * Public entry point that stacks the image, the message and the button block on the surface
 * colour, in that order from top to bottom.
 */
@Composable
fun ConfirmCancelInfo(
    imageUrl: String,
    message: String,
    primaryButtonLabel: String,
    secondaryButtonLabel: String,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
) {
    // imePadding adds bottom padding equal to the on-screen keyboard's height, so the buttons stay
    // visible above the keyboard when it is open.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.surface)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Coil loads imageUrl through its singleton image loader. A 24dp loading icon shows while
        // the request runs, and the launcher icon shows centred if it fails. A successful image is
        // cropped to fill the full width at a fixed 135dp height, whatever its own aspect ratio.
        SubcomposeAsyncImage(
            model = imageUrl,
            loading = {
                Icon(
                    modifier = Modifier
                        .size(24.dp),
                    painter = (painterResource(id = R.drawable.ic_loading)),
                    contentDescription = "loading",
                )
            },
            error = {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Color.Unspecified turns off Icon's default tint, so the launcher icon keeps
                    // its own colours instead of being drawn in one colour.
                    Icon(
                        painter = painterResource(id = R.mipmap.ic_launcher),
                        contentDescription = "ic_launcher",
                        tint = Color.Unspecified
                    )
                }
            },
            contentDescription = "",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .height(135.dp)
        )
        // The message is centred and may wrap over several lines. It is inset 32dp on each side,
        // with 16dp below the image and 24dp above the divider.
        Text(
            text = message,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 32.dp,
                    top = 16.dp,
                    end = 32.dp,
                    bottom = 24.dp,
                )
                .align(Alignment.CenterHorizontally)
                .semantics(mergeDescendants = false) {
                    testTagsAsResourceId = true
                }
                .testTag("tvMessage"),
            color = BeColorUsage.textPrimary,
            textAlign = TextAlign.Center,
            style = BeTypography.body,
        )
        // Labels and callbacks are forwarded as they are, and the secondary pair drives the upper
        // button.
        BottomAction(
            primaryButtonLabel = primaryButtonLabel,
            secondaryButtonLabel = secondaryButtonLabel,
            onPrimaryButtonClick = onPrimaryButtonClick,
            onSecondaryButtonClick = onSecondaryButtonClick,
        )
    }
}
