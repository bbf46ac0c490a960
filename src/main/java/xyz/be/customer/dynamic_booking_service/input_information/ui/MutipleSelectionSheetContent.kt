/*
 * Shows a bottom-sheet body where the user ticks any number of options of a multiple-selection
 * input and then confirms. Checkbox state lives in one index-aligned state list, seeded from the
 * component's current submit value and flipped by row taps or the checkbox itself. The confirm
 * button reads that list, builds a display string of the chosen titles plus the list of chosen
 * values, and passes both to onConfirmClick with the component name. Nothing is reported back
 * until confirm is tapped.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.SubcomposeAsyncImage

import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun MultipleSelectionSheetContent(
    component: InputInfoComponent.MultipleSelection,
    onConfirmClick: (componentName: String, value: String, submitValue: InputInfoComponent.MultipleSelection.SubmitValue?) -> Unit,
) {
    // Indexes match component.options, so index i in checkedStates and optionValues always refers
    // to the same option.
    val optionValues = component.options.map { it.value }
    // A null submit value means no option starts checked.
    val selectedValues = component.submitValue?.optionValues ?: emptyList()
    // Built only on first composition because remember has no keys, so later changes to
    // component.submitValue or options do not reset the ticks.
    val checkedStates = remember {
        mutableStateListOf(
            *mutableStateListOf<Boolean>().apply {
                // Example: option values [a, b, c] with submitted [c] give checkedStates [false,
                // false, true].
                addAll(optionValues.map { selectedValues.contains(it) })
            }.toTypedArray()
        )
    }
    // A required input needs at least one tick before confirming. An optional one can always be
    // confirmed, even with nothing ticked.
    val isConfirmable = if (component.isRequired) {
        checkedStates.any { it }
    } else {
        true
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = BeColorUsage.surface),
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height((LocalConfiguration.current.screenHeightDp * 0.4).dp)
                .nestedScroll(rememberNestedScrollInteropConnection())
                .padding(horizontal = 16.dp),
        ) {
            itemsIndexed(
                items = component.options
            ) { index, item ->
                val interactionSource = remember {
                    MutableInteractionSource()
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                checkedStates[index] = !checkedStates[index]
                            },
                        ).padding(vertical = 8.dp),
                ) {
                    // The icon is drawn only for a non-empty URL, and a skeleton fills its 24.dp box
                    // while the image loads.
                    if (item.iconUrl.isNotEmpty()) {
                        SubcomposeAsyncImage(
                            model = item.iconUrl,
                            contentDescription = "",
                            modifier = Modifier.width(24.dp).height(24.dp),
                            loading = multipleSelectionIconSkeleton,
                        )
                    }
                    // Weight 1 makes the title take the width left after the icon, description and
                    // checkbox, and truncate to one line.
                    Text(
                        text = item.title,
                        modifier = Modifier.weight(1F).offset(y = (-1).dp),
                        style = BeTypography.bodyStyle,
                        color = BeColorUsage.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    if (item.description.isNotEmpty()) {
                        Text(
                            text = item.description,
                            modifier = Modifier.offset(y = (-1).dp),
                            style = BeTypography.bodyStyle,
                            color = BeColorUsage.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // Writes the new value into the shared slot, the same state the row click
                    // toggles.
                    Checkbox(
                        checked = checkedStates[index],
                        onCheckedChange = {
                            checkedStates[index] = it
                        },
                        modifier = Modifier.width(24.dp).height(24.dp),
                        colors = CheckboxDefaults.colors(
                            checkedColor = BeColorUsage.primary,
                            uncheckedColor = BeColorUsage.textDisabled,
                        ),
                    )
                }
                // Dividers go only between rows, never after the last one.
                if (index != component.options.lastIndex) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(BeColorScheme.dividerColor),
                    )
                }
            }
        }
        // Divider separating the scrolling list from the confirm button.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.dividerColor),
        )
        // -- confirm button
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // The background colour and the clickable's enabled flag both follow isConfirmable, so a
        // disabled button ignores taps.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(if (isConfirmable) BeColorUsage.buttonPrimary else BeColorUsage.buttonSecondaryDisabled)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = isConfirmable,
                    onClick = {
                        val selectedValues = checkedStates.mapIndexedNotNull { index, checked ->
                            if (checked) optionValues[index] else null
                        }
                        val optionTitle = selectedValues.mapNotNull { value ->
                            val title = component.options.find { it.value == value }?.title ?: ""
                            // The title is looked up by value, and an option with no match yields
                            // "". Entries whose value is empty are dropped, and the rest are
                            // joined with "; ". Example: ticked values [b, c] with titles B and C
                            // give "B; C".
                            title.takeIf {
                                value.isNotEmpty()
                            }
                        }.joinToString("; ")
                        onConfirmClick(
                            component.name,
                            optionTitle,
                            selectedValues.takeIf {
                                // With no ticks, which only an optional input allows, the submit
                                // value passed on is null rather than an empty list.
                                it.isNotEmpty()
                            }?.let {
                                // Wraps the ticked values in option order, for example
                                // SubmitValue([b, c]).
                                InputInfoComponent.MultipleSelection.SubmitValue(selectedValues)
                            },
                        )
                    },
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            // The label colour switches with isConfirmable to match the button background.
            Text(
                text = component.sheetBtnText,
                modifier = Modifier.offset(y = (-1).dp),
                style = BeTypography.buttonStyle,
                color = if (isConfirmable) BeColorUsage.textPrimary else BeColorUsage.textDisabled,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

// The line under an option's title: its fare, as in the single selection sheet.
private val InputInfoComponent.Option.description: String get() = fareValue
