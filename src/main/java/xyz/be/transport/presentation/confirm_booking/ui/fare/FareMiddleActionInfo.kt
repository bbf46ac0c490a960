/*
 * Renders a bottom-aligned strip of action cards from the fare view model's UI state: an optional
 * book-for-other card on the left, a current-location button on the right, and an optional setting
 * card beneath that button. The public composable is the only part that reads state; it passes
 * plain info objects and click callbacks down to private composables, which hold no state of their
 * own. Each optional card appears only when its info object is non-null and enabled, and each may
 * carry a tooltip bubble whose drawn triangle points down at the card.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareBeFarSettingInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareBookForOtherInfo
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
import xyz.be.transport.presentation.ultis.clickableDebounce

@Composable
fun FareMiddleActionInfo(
    viewModel: FareViewModel,
    onBookForOtherClick: () -> Unit,
    onClearBookForOtherClick: () -> Unit,
    onBeFarSettingClick: () -> Unit,
    onCurrentLocationClick: () -> Unit
) {
    // Collecting with lifecycle awareness stops collection while the lifecycle is below STARTED,
    // and each new state value recomposes this whole strip.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    val bookForOtherInfo = uiState.bookForOtherInfo
    val beFarSettingInfo = uiState.beFarSettingInfo

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // A null info and a disabled one are treated the same: the left slot is dropped entirely,
        // so the right column's weight of 1f is the only weight in the row and it takes the full
        // width.
        if (bookForOtherInfo != null && bookForOtherInfo.isEnable){
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The tooltip returns early on empty text, so with no tooltip content only the
                    // card is drawn.
                    BookForOtherTooltip(
                        bookForOtherInfo.toolTipContent
                    )
                    BookForOtherView(
                        info = bookForOtherInfo,
                        onBookForOtherClick = onBookForOtherClick,
                        onClearBookForOtherClick = onClearBookForOtherClick
                    )
                }
            }
        }
        // The right column is always composed, so the current-location button shows even when both
        // info objects are null.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Comparing with == true maps a null setting info to false; the flag changes only
                // the button's padding, not whether it can be clicked.
                CurrentLocationView(
                    isEnabled = beFarSettingInfo?.isEnable == true,
                    onClick = onCurrentLocationClick
                )
            }
            if (beFarSettingInfo != null && beFarSettingInfo.isEnable){
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        BeFarTooltip(beFarSettingInfo.tooltipContent)
                        // this@Column resolves to the innermost labelled Column, the one just
                        // above, so the setting card is end-aligned inside that column, under its
                        // tooltip, rather than in the outer column.
                        BeFarSettingView(
                            this@Column,
                            beFarSettingInfo,
                            onBeFarSettingClick
                        )
                    }
                }
            }
        }
    }
}

/**
 * The opt-in is required by testTagsAsResourceId, which exposes the test tags below as resource
 * ids to UI automation tools.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BookForOtherView(
    info: FareBookForOtherInfo,
    onBookForOtherClick: () -> Unit,
    onClearBookForOtherClick: () -> Unit
) {
    Card(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = BeColorUsage.cardBackground,
        elevation = 12.dp
    ) {
        // The click modifier comes before the padding, so the touch target spans the full 32dp
        // height and the 8dp side padding as well as the content.
        Row(
            modifier = Modifier
                .height(32.dp)
                .clickableDebounce(onClick = onBookForOtherClick)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/book_for_other_container")
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_user_multiple_2_24),
                contentDescription = "",
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
                tint = BeColorUsage.bookForOtherIconTint
            )
            // weight(1f, fill = false) lets the label shrink and ellipsize when the row is
            // constrained, without stretching it when there is spare room.
            Box(
                modifier = Modifier.weight(1f, fill = false)
            ) {
                Text(
                    modifier = Modifier
                        .offset(y = (-1).dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/subtext"),
                    text = info.labelBookForOther,
                    style = BeTypography.subtextStyle,
                    color = BeColorUsage.subtextColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The clear button exists only while rider info is set. The spacer adds to the row's
            // 4dp spacing on both sides, so the label and the button end up 4 + 4 + 4 = 12dp
            // apart.
            if (info.hasRiderInfo) {
                Spacer(modifier = Modifier.width(4.dp))
                // The clip comes before the background and the click handler, so both the fill and
                // the touch ripple follow the 8dp rounded corners. This inner click handler takes
                // taps on the box instead of the row's book-for-other handler.
                Box(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(BeColorUsage.removeButtonBackground)
                        .clickableDebounce(onClick = onClearBookForOtherClick)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/removeRiderButton"),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close_small24),
                        modifier = Modifier
                            .width(16.dp)
                            .height(16.dp),
                        contentDescription = "",
                        tint = BeColorUsage.iconTint
                    )
                }
            }
        }
    }
}

@Composable
private fun CurrentLocationView(
    isEnabled: Boolean,
    onClick: () -> Unit
) {
    // When the setting card is hidden, the 12dp vertical padding matches the book-for-other card's
    // padding, so the two bottoms line up in the bottom-aligned row. When the setting card is
    // shown, 8dp here plus its 8dp top padding gives a 16dp gap between them.
    Card(
        modifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = if (!isEnabled) 12.dp else 8.dp
        ),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = BeColorUsage.cardBackground,
        elevation = 8.dp,
    ) {
        // The fixed 32dp box is the click target; the 16dp icon is centred inside it.
        Box(
            modifier = Modifier
                .width(32.dp)
                .height(32.dp)
                .clickableDebounce(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_map_crosshair24),
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
                contentDescription = "",
                tint = BeColorUsage.iconTint
            )
        }

    }
}

/**
 * The column scope is passed as a plain parameter rather than a receiver, and with(scope) brings
 * it into reach so align can be called on the card's modifier.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BeFarSettingView(
    scope: ColumnScope,
    info: FareBeFarSettingInfo,
    onClick: () -> Unit
) {
    // Alignment is applied before the padding, so the card, including its padding, sits at the
    // column's end even though that column aligns its other children to the start.
    Card(
        modifier = with(scope) { Modifier.align(Alignment.End) }
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 12.dp
            ),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = BeColorUsage.cardBackground,
        elevation = 8.dp
    ) {
        Row(
            modifier = Modifier
                .height(32.dp)
                .clickableDebounce(onClick = onClick)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/round_setting_container")
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Unspecified tint keeps the drawable's own colours, since the icon resource changes
            // with the info object.
            Icon(
                painter = painterResource(id = info.settingIconRes),
                contentDescription = "",
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/ic_round"),
                tint = Color.Unspecified,
            )
            // The service label has no weight, so it is measured at full width first; only the
            // waiting-time text below gives up space when the row is narrow.
            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/text_round_value"),
                text = info.labelService, style = BeTypography.roundValueTextStyle,
                color = BeColorUsage.roundValueTextColor
            )

            // Like the book-for-other label, the waiting-time text shrinks under pressure but does
            // not push the trailing arrow icon out of the row.
            Box(
                modifier = Modifier.weight(1f, fill = false)
            ) {
                Text(
                    modifier = Modifier
                        .offset(y = (-1).dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/text_waiting_time_value"),
                    text = info.labelWaitingTime,
                    style = BeTypography.waitingTimeTextStyle,
                    color = BeColorUsage.waitingTimeTextColor
                )
            }
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_arrows_expand_less24),
                contentDescription = "",
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
                tint = BeColorUsage.iconTint
            )
        }
    }
}


/**
 * This is the right-hand tooltip. Its 16dp end padding matches the setting card's 16dp end
 * padding, so the bubble's right edge lines up with the card's right edge.
 */
@Composable
private fun BeFarTooltip(text: String) {
    // An empty string renders nothing at all, neither bubble nor tip.
    if (text.isEmpty()) return
    Column(
        modifier = Modifier.padding(end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            shape = RoundedCornerShape(4.dp),
            backgroundColor = BeColorScheme.tooltipBackground,
            elevation = 2.dp
        ) {
            Text(
                modifier = Modifier.padding(
                    horizontal = 12.dp,
                    vertical = 6.dp
                ),
                text = text,
                style = BeTypography.tooltipTextStyle,
                color = BeColorScheme.tooltipTextColor
            )
        }
        // The tip is end-aligned with 12dp end padding and is 12dp wide, so its apex sits 12 + 6 =
        // 18dp in from the bubble's right edge.
        TriangleRoundedTip(
            Modifier.align(Alignment.End).padding(end = 12.dp)
                .size(width = 12.dp, height = 6.dp)
        )
    }
}

/**
 * This mirrors the setting tooltip on the left. Its 16dp start padding matches the book-for-other
 * card's 16dp horizontal padding, and the tip's apex sits 18dp in from the bubble's left edge.
 */
@Composable
private fun BookForOtherTooltip(text: String) {
    if (text.isEmpty()) return
    Column(
        modifier = Modifier.padding(start = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            shape = RoundedCornerShape(4.dp),
            backgroundColor = BeColorScheme.tooltipBackground,
            elevation = 2.dp
        ) {
            Text(
                modifier = Modifier.padding(
                    horizontal = 12.dp,
                    vertical = 6.dp
                ),
                text = text,
                style = BeTypography.tooltipTextStyle,
                color = BeColorScheme.tooltipTextColor
            )
        }
        TriangleRoundedTip(
            Modifier.align(Alignment.Start).padding(start = 12.dp)
                .size(width = 12.dp, height = 6.dp)
        )
    }
}

@Composable
private fun TriangleRoundedTip(
    modifier: Modifier = Modifier
) {
    // The canvas draws at whatever size the modifier gives it; both callers pass 12 by 6dp.
    Canvas(
        modifier = modifier
    ) {
        // The path runs along the top edge and down to the bottom centre, forming a
        // downward-pointing triangle. At 12 by 6dp, the apex is at (6dp, 6dp).
        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(size.width, 0f)
            lineTo(size.width / 2, size.height)
            close()
        }
        // The triangle is filled with fixed white, independent of the theme colour used for the
        // bubble background.
        drawPath(
            path = path,
            color = Color.White
        )
    }
}
