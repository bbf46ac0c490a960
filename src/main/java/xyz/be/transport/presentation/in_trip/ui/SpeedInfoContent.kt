/*
 * Shows a choice of speed settings during a trip, or a stack of placeholder rows while the state
 * is loading. SpeedInfo collects the view model's speedInfoFlow and renders a title, a group card
 * with a horizontal row of option chips, a note, a checkbox for next trips and a confirm button.
 * The selected chip index, the checkbox value and the button state are all held locally in
 * remembered state. Each chip tap also sends the toggled item to the view model. Confirming
 * reports the checkbox value first and then the pair of starting and current indices.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.R
import xyz.be.customer.platform.tracking.trackSelectComponentId
import xyz.be.customer.platform.tracking.trackSelectComponentOnly
import xyz.be.customer.platform.tracking.trackSelectItemWithIndex
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.SpeedInfoUiState.SpeedConfigItem
import xyz.be.transport.presentation.in_trip.viewmodel.SpeedInTripViewModel
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Stacks seven identical 48dp-high full-width skeleton bars from the top. SpeedInfo shows it in
 * place of the whole content for as long as uiState.isLoading is true.
 */
@Composable
private fun LoadingView(modifier: Modifier) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.fillMaxWidth()
    ) {
        BeSkeleton(
            modifier = Modifier.fillMaxWidth().height(48.dp)
        )
        BeSkeleton(
            modifier = Modifier.fillMaxWidth().height(48.dp)
        )
        BeSkeleton(
            modifier = Modifier.fillMaxWidth().height(48.dp)
        )
        BeSkeleton(
            modifier = Modifier.fillMaxWidth().height(48.dp)
        )
        BeSkeleton(
            modifier = Modifier.fillMaxWidth().height(48.dp)
        )
        BeSkeleton(
            modifier = Modifier.fillMaxWidth().height(48.dp)
        )
        BeSkeleton(
            modifier = Modifier.fillMaxWidth().height(48.dp)
        )

    }
}

/**
 * Draws one option chip in one of two layouts. When selected, the chip has a drawable painted
 * behind it with ContentScale.Fit, and the clickable area is only the padded inner Column.
 * Otherwise the whole Column is a bordered, rounded surface card that handles the tap. Both
 * layouts call onClick with the same item instance they display.
 */
@Composable
private fun SpeedItemView(
    modifier: Modifier,
    item: SpeedConfigItem,
    isSelected: Boolean,
    onClick: (SpeedConfigItem) -> Unit,
) {
    val colorUsage = BeColorUsage
    val typography = BeTypography
    if (isSelected) {
        Box(
            modifier = modifier.paint(
                painter = painterResource(id = R.drawable.speed_item_selection),
                contentScale = ContentScale.Fit
            ).wrapContentSize()
        ) {
            Column(
                modifier = Modifier.clickableDebounce({
                    onClick(item)
                }).wrapContentSize().align(Alignment.Center).padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = item.title,
                    style = typography.labelMedium,
                    color = colorUsage.textPrimary
                )
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = item.desc,
                    style = typography.labelSmall,
                    color = colorUsage.textSecondary
                )
            }
        }
    } else {
        Column(
            modifier = modifier.clickableDebounce({
                onClick(item)
            }).border(
                width = 1.dp,
                color = BeColorScheme.outline,
                shape = RoundedCornerShape(8.dp)
            ).background(
                color = BeColorScheme.surface,
                shape = RoundedCornerShape(8.dp)
            ).padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = item.title,
                style = typography.labelMedium,
                color = colorUsage.textPrimary
            )
            Text(
                modifier = Modifier.padding(top = 2.dp),
                text = item.desc,
                style = typography.labelSmall,
                color = colorUsage.textSecondary
            )
        }
    }
}

/**
 * Builds the options sheet and reports the user's choice only through the two callbacks. onConfirm
 * receives the checkbox value, and onSubmitSpeedConfig receives the index selected when the loaded
 * content was first shown and the index selected now.
 */
@Composable
fun SpeedInfo(
    viewModel: SpeedInTripViewModel,
    onConfirm: (Boolean) -> Unit,
    onSubmitSpeedConfig: (Int, Int) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and uiState keeps its last value
    // meanwhile.
    val uiState by viewModel.speedInfoFlow.collectAsStateWithLifecycle()
    // The list is rebuilt from uiState on every recomposition. The isSelected flip in the click
    // handler therefore changes these copies rather than the objects held inside uiState.
    val listSpeedConfigs = uiState.speedItems.map { it.copy() }
    // The result is -1 when no item is flagged, which leaves every chip unselected. For example,
    // items flagged [false, true, false] give 1.
    val initializeValue = listSpeedConfigs.indexOfFirst { it.isSelected }
    // remember is keyed on isLoading, so this value is taken again when loading ends. Later
    // emissions with a different selection while loaded do not change selectedIndex.
    var selectedIndex by remember(uiState.isLoading) { mutableStateOf(initializeValue) }
    // Index selected when the loaded content was first shown, reported on confirm
    val initialSelectedIndex = remember(uiState.isLoading) { selectedIndex }
    // Like selectedIndex, this is seeded from isApplyForNextTrips when loading ends. From then on
    // it changes only through the checkbox.
    var checkboxState by remember(uiState.isLoading) {
        mutableStateOf(
            uiState.isApplyForNextTrips
        )
    }
    val colorScheme = BeColorScheme
    val colorUsage = BeColorUsage
    val typography = BeTypography
    // The two button states share the label and width and differ only in type and state. The
    // enabled one is swapped in by any chip tap or checkbox change.
    val buttonUiStateEnable = ButtonUiState(
        category = ButtonCategory.LABEL,
        type = ButtonType.PRIMARY,
        widthType = ButtonWidthType.FULL,
        state = ButtonState.DEFAULT,
        size = ButtonSize.MEDIUM,
        label = Utils.getString(R.string.speed_button_confirm)
    )
    val buttonUiStateDisable = ButtonUiState(
        category = ButtonCategory.LABEL,
        type = ButtonType.SECONDARY,
        widthType = ButtonWidthType.FULL,
        state = ButtonState.DISABLE,
        size = ButtonSize.MEDIUM,
        label = Utils.getString(R.string.speed_button_confirm)
    )
    // The button starts disabled. It never returns to disabled, even if the user restores the
    // original selection or clears it.
    var buttonState by remember {
        mutableStateOf(buttonUiStateDisable)
    }
    val isLoading = uiState.isLoading
    // Loaded content and the skeleton are exclusive, so the loading branch draws none of the
    // controls below.
    if (isLoading.not()) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth()
                .background(colorScheme.surface)
                .padding(horizontal = 16.dp)
        ) {
            Text(
                modifier = Modifier.fillMaxWidth()
                    .padding(top = 12.dp),
                text = uiState.blockTitle,
                style = typography.titleMedium,
                color = colorUsage.textPrimary
            )
            // This rounded surfaceVariant block groups the header row and the chip row into one
            // card.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
                    .padding(top = 12.dp)
                    .background(
                        color = colorScheme.surfaceVariant,
                        shape = RoundedCornerShape(8.dp)
                    )
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(start = 12.dp, top = 12.dp, end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    AsyncImage(
                        modifier = Modifier.size(32.dp),
                        contentDescription = "image_group",
                        model = uiState.groupIcon
                    )
                    // weight(1f) gives the texts all width left after the 32dp icon, so long
                    // titles wrap instead of pushing the icon out.
                    Column(
                        modifier = Modifier.weight(1.0f)
                            .padding(start = 8.dp)
                    ) {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = uiState.groupTitle,
                            style = typography.titleMedium,
                            color = colorUsage.textPrimary,
                        )
                        Text(
                            modifier = Modifier.fillMaxWidth()
                                .padding(top = 2.dp),
                            text = uiState.groupDesc,
                            style = typography.bodySmall,
                            color = colorUsage.textSecondary,
                            maxLines = 2,
                        )
                    }
                }
                LazyRow(
                    modifier = Modifier.padding(
                        top = 8.dp, bottom = 12.dp
                    )
                ) {
                    // Only the first chip gets start padding. Every chip then has 8dp on each side
                    // of it without doubling the gaps between chips.
                    itemsIndexed(listSpeedConfigs) { index, item ->
                        SpeedItemView(
                            modifier = if (index == 0) {
                                Modifier.padding(start = 8.dp, end = 8.dp)
                            } else {
                                Modifier.padding(end = 8.dp)
                            },
                            item = item,
                            isSelected = selectedIndex == index
                        ) {
                            // The flip happens before the view model call, so selectSpeedItem
                            // receives the item already in its new state.
                            item.isSelected = !item.isSelected
                            viewModel.selectSpeedItem(item)
                            val indexPreSelected = selectedIndex
                            // Tapping the current chip clears the selection, and tapping another
                            // chip moves it. For example, if selectedIndex is 1, tapping index 1
                            // gives -1 and tapping index 2 gives 2.
                            selectedIndex = if (indexPreSelected == index) -1 else index
                            buttonState = buttonUiStateEnable
                            // Tracking fires only when the tap turned the item on, not when it
                            // turned the item off.
                            if (item.isSelected) {
                                // indexItem is one-based, so the first chip is reported as "1".
                                BeAppTracking.trackSelectItemWithIndex(
                                    screenName = "ride_in_trip",
                                    componentId = "select_maximum_speed_value",
                                    itemId = item.value.toString(),
                                    index = (index + 1).toString()
                                )
                            }
                        }
                    }
                }
            }
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth().padding(
                    top = 12.dp
                )
            ) {
                // The icon is top-aligned with a note that can run to two lines. Its 3dp offset
                // moves it down without changing the row's measured height.
                Icon(
                    modifier = Modifier.size(14.dp).offset(y = 3.dp),
                    painter = painterResource(R.drawable.be_ics_picon_userinterface_info_alt24),
                    contentDescription = "info",
                    tint = colorUsage.iconSecondary
                )
                Text(
                    modifier = Modifier.padding(start = 8.dp),
                    text = uiState.note,
                    style = typography.bodySmall,
                    color = colorUsage.textSecondary,
                    maxLines = 2
                )
            }
            // The Box adds 12dp above the divider, while the divider after the checkbox row sits
            // directly under it.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.fillMaxWidth()
                    .padding(top = 12.dp)
            ) {
                BeDivider(
                    DividerUiState(
                        type = DividerType.LINE,
                        direction = DividerDirection.HORIZONTAL
                    )
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    modifier = Modifier.weight(1.0f),
                    text = uiState.textCheckboxSaveConfigNextTrips,
                    style = typography.bodyMedium,
                    color = colorUsage.textPrimary,
                )
                // The offset shifts the checkbox 14dp to the right when drawn, into the column's
                // 16dp end padding. The row's layout and the text's width stay the same.
                Checkbox(
                    checked = checkboxState,
                    onCheckedChange = {
                        buttonState = buttonUiStateEnable
                        checkboxState = it
                        if (it) {
                            // Checking and unchecking go to different tracking calls. Only the
                            // checked event carries the screen name.
                            BeAppTracking.trackSelectComponentOnly(
                                screenName = "ride_in_trip",
                                componentId = "checkbox_maximum_speed"
                            )
                        } else {
                            BeAppTracking.trackSelectComponentId(
                                componentId = "unselect_checkbox_intrip"
                            )
                        }
                    },
                    modifier = Modifier.offset(x = 14.dp),
                    colors = CheckboxDefaults.colors(
                        checkedColor = colorScheme.primary,
                        uncheckedColor = colorScheme.outline,
                        checkmarkColor = colorScheme.surface,
                    ),
                )
            }
            // This divider has no padding wrapper, so it sits directly under the checkbox row.
            BeDivider(DividerUiState(type = DividerType.LINE, direction = DividerDirection.HORIZONTAL))
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.fillMaxWidth()
                    .padding(top = 12.dp, bottom = 12.dp)
            ) {
                // The button reads the current buttonState, so it looks disabled until the first
                // chip tap or checkbox change.
                BeButton(
                    uiState = buttonState,
                    onClick = {
                        onConfirm(checkboxState)
                        onSubmitSpeedConfig(initialSelectedIndex, selectedIndex)
                    }
                )
            }
        }
    } else {
        // Only this skeleton shows while loading. The remembered selection and checkbox values are
        // seeded again from uiState when the switch back to loaded content happens.
        LoadingView(
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
