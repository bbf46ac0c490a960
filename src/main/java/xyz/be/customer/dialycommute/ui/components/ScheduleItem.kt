/*
 * Composable rows for schedule list items in four looks: completed, ongoing, temporarily off and
 * highlighted. Each row puts a title weighted to fill the spare width, then trailing content at
 * the end. Apart from the completed row, each row checks `status`: a non-empty status shows the
 * status text and a chevron, and an empty one shows the take-ride label and a toggle. The toggle's
 * checked value comes only from the caller's `isChecked`, and changes go out through
 * `onToggleSchedule`. The caller must pass the new value back for the toggle to show it. Test tags
 * mark the title and the toggle for UI tests.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.components.selection_control.BeToggle
import xyz.be.new_core_ui.components.selection_control.ToggleUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Shows a completed item with no click handler and no toggle. Only the colour of the status text
 * depends on `isCompleted`.
 */
@Composable
fun CompletedItem(modifier: Modifier, title: String, status: String, isCompleted: Boolean) {

    // The background comes before the padding in the chain, so the colour also fills the padded
    // area. Because the title has weight(1f), the status keeps its natural width at the end and a
    // long title gets the narrower space.
    Row(
        modifier = modifier
            .background(color = BeColorScheme.itemBackground)
            .padding(horizontal = BeSpacing.itemHorizontalPadding, vertical = BeSpacing.itemVerticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Title
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .testTag("route_title"),
            color = BeColorUsage.textPrimary,
            style = BeTypography.title,
        )

        // Status
        Text(
                text = status,
                color = if (isCompleted) BeColorUsage.textCompleted else BeColorUsage.textPrimary,
                style = BeTypography.label
            )
    }
}

/**
 * Shows an ongoing item whose whole row is clickable. The toggle here is always enabled.
 */
@Composable
fun OnGoingItem(modifier: Modifier, onToggleSchedule: (Boolean) -> Unit, isChecked: Boolean, title: String, status: String, onClick: () -> Unit) {

    // This state is rebuilt on every composition and not remembered, so the toggle always shows
    // the `isChecked` the caller passes. It does not show a value flipped locally.
    val toggleState = ToggleUiState(isChecked = isChecked, isEnable = true
    )

    // `clickable` comes first in the chain, so the touch target and ripple cover the padding as
    // well as the content.
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .background(color = BeColorScheme.itemBackground)
            .padding(horizontal = BeSpacing.itemHorizontalPadding, vertical = BeSpacing.itemVerticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Title
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .testTag("route_tile"),
            color = BeColorUsage.textPrimary,
            style = BeTypography.title,
        )

        // Status with chevron, or the take-ride toggle when there is no status
        if (status.isNotEmpty()) {
            // Any non-empty status, even a single space, takes this branch and hides the toggle.
            // Only "" shows the take-ride toggle.
            Text(
                text = status,
                color = BeColorUsage.textStatus,
                style = BeTypography.label
            )
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = BeColorUsage.iconTint
            )
        } else {
            // The end padding keeps the label apart from the toggle that follows it.
            Text(
                text = stringResource(R.string.take_ride_label),
                modifier = Modifier.padding(end = BeSpacing.labelEndPadding),
                color = BeColorUsage.textPrimary,
                style = BeTypography.label
            )
            // The Box carries the "toggle_take_ride" test tag that UI tests use to find the
            // toggle.
            Box(modifier = Modifier.testTag("toggle_take_ride"), contentAlignment = Alignment.TopStart) {
                BeToggle(
                    uiState = toggleState,
                    onCheckedChange = { checked ->
                        onToggleSchedule(checked)
                    }
                )
            }
        }
    }
}

/**
 * Shows an item whose look is chosen by `isEnable`. When it is true, the row gets the disabled
 * background, has no click handler and uses disabled text colours, and its toggle is forced to
 * unchecked and disabled. When it is false, the row is clickable, uses the normal item background
 * and primary text colours, and shows `toggleState`.
 */
@Composable
fun OnTemOffItem(
    modifier: Modifier,
    onToggleSchedule: (Boolean) -> Unit,
    isChecked: Boolean,
    isEnable: Boolean,
    title: String,
    status: String,
    onClick: () -> Unit
) {

    // Only the false branch attaches `clickable`, so taps on the row call `onClick` only when
    // `isEnable` is false. Both branches put the background before the padding.
    val modifierItem = if (isEnable) {
        modifier
            .background(color = BeColorUsage.backgroundDisabled)
            .padding(horizontal = BeSpacing.itemHorizontalPadding, vertical = BeSpacing.itemVerticalPadding)
    } else {
        modifier
            .clickable(onClick = onClick)
            .background(color = BeColorScheme.itemBackground)
            .padding(horizontal = BeSpacing.itemHorizontalPadding, vertical = BeSpacing.itemVerticalPadding)
    }

    val toggleState = ToggleUiState(isChecked = isChecked, isEnable = !isEnable
    )

    Row(
        modifier = modifierItem,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Title
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .testTag("route_title"),
            color = if (isEnable) BeColorUsage.textDisabled else BeColorUsage.textPrimary,
            style = BeTypography.title,
        )

        // Status with chevron, or the take-ride toggle when there is no status
        if (status.isNotEmpty()) {
            // This status branch looks the same whatever `isEnable` is. Only the title and the
            // take-ride label change colour with it.
            Text(
                text = status,
                color = BeColorUsage.textStatus,
                style = BeTypography.label
            )
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = BeColorUsage.iconTint
            )
        } else {
            Text(
                text = stringResource(R.string.take_ride_label),
                modifier = Modifier.padding(end = BeSpacing.labelEndPadding),
                color = if (isEnable) BeColorUsage.textDisabled else BeColorUsage.textPrimary,
                style = BeTypography.label
            )
            Box(modifier = Modifier.testTag("toggle_take_ride"), contentAlignment = Alignment.TopStart) {
                // When `isEnable` is true, a fixed unchecked, disabled state replaces
                // `toggleState`, so `isChecked` is not shown. For example, `isChecked` = true with
                // `isEnable` = true still draws an unchecked toggle.
                BeToggle(
                    uiState = if (!isEnable) toggleState else ToggleUiState(isChecked = false, isEnable = false),
                    onCheckedChange = { checked ->
                        onToggleSchedule(checked)
                    }
                )
            }
        }
    }
}

/**
 * Shows a highlighted item with a rounded background and an optional info line under the title. It
 * takes no `onClick`, so only the toggle reacts to input.
 */
@Composable
fun ScheduleItemHighlight(modifier: Modifier, onToggleSchedule: (Boolean) -> Unit, showInfo: Boolean, isChecked: Boolean, title: String, status: String, info: String) {

    val toggleState = ToggleUiState(isChecked = isChecked, isEnable = true
    )

    // The shape given to `background` sets the rounded corners of the colour. Padding comes after
    // it, so the content sits inside the rounded area.
    Row(
        modifier = modifier
            .background(color = BeColorScheme.highlightBackground, shape = RoundedCornerShape(BeSpacing.cornerRadius))
            .padding(horizontal = BeSpacing.itemHorizontalPadding, vertical = BeSpacing.itemVerticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Column takes the weight instead of the title, so the title and info stack together
        // in the spare width while the trailing content keeps its own width.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Title
            Text(
                text = title,
                color = BeColorUsage.textPrimary,
                style = BeTypography.title,
            )

            // Info
            if (showInfo) {
                Text(
                    text = info,
                    color = BeColorUsage.textInfo,
                    style = BeTypography.info,
                )

            }
        }



        // Status with chevron, or the take-ride toggle when there is no status
        if (status.isNotEmpty()) {
            Text(
                text = status,
                color = BeColorUsage.textStatus,
                style = BeTypography.label
            )
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = BeColorUsage.iconTint
            )
        } else {
            Text(
                text = stringResource(R.string.take_ride_label),
                modifier = Modifier.padding(end = BeSpacing.labelEndPadding),
                color = BeColorUsage.textPrimary,
                style = BeTypography.label
            )
            Box(modifier = Modifier.testTag("toggle_take_ride"), contentAlignment = Alignment.TopStart) {
                // The wiring is the same as in the other rows. `invoke` is just the explicit form
                // of calling the lambda.
                BeToggle(
                    uiState = toggleState,
                    onCheckedChange = { checked ->
                        onToggleSchedule.invoke(checked)
                    }
                )
            }
        }
    }
}
