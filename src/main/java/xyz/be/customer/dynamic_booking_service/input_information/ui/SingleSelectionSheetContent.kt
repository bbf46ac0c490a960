/*
 * Shows a scrollable list of options from an InputInfoComponent.SingleSelection, lets the user
 * pick at most one, and hands the result to onConfirmClick. The current pick lives in local
 * Compose state, seeded from the component's existing submitValue, where an empty value means
 * nothing is chosen. Tapping a row or its radio button toggles that same state. The confirm box
 * reads the state to decide whether it is enabled and which colours to use. On tap, it looks up
 * the chosen option's title and sends the value wrapped in a SubmitValue, or null. The component
 * itself is never changed here, so the caller must apply the result.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
internal fun SingleSelectionSheetContent(
    component: InputInfoComponent.SingleSelection,
    onConfirmClick: (
        inputName: String,
        text: String,
        submitValue: InputInfoComponent.SingleSelection.SubmitValue?,
    ) -> Unit,
) {
    // remember has no key, so the seed is read only once per composition. A later component with a
    // different submitValue does not reset the pick while this content stays composed.
    var inputValue by remember { mutableStateOf(component.submitValue?.optionValue ?: "") }

    // A required selection can only be confirmed once an option is picked
    val isDataValid =
        if (component.isRequired) {
            inputValue.isNotEmpty()
        } else {
            // An optional field keeps the button enabled with nothing picked, so confirming can
            // send a null SubmitValue that clears the answer.
            true
        }

    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .background(BeColorUsage.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The list height is fixed at 40% of the screen height, for example 320dp on an 800dp-tall
        // screen. The nested scroll interop connection lets the list pass scroll deltas to an
        // enclosing View-based scrolling parent.
        LazyColumn(
            modifier =
            Modifier
                .fillMaxWidth()
                .height((LocalConfiguration.current.screenHeightDp * 0.4).dp)
                .nestedScroll(rememberNestedScrollInteropConnection())
                .padding(horizontal = 16.dp),
        ) {
            itemsIndexed(component.options) { index, selectionDataComponent ->
                val interactionSource = remember { MutableInteractionSource() }
                Row(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                        ) {
                            // Tapping the option that is already chosen clears it, and tapping any
                            // other option replaces it. Options are matched by value, so two
                            // options with the same value would show as selected together.
                            inputValue = if (inputValue == selectionDataComponent.value) {
                                ""
                            } else {
                                selectionDataComponent.value
                            }
                        }
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is only added when a URL is present. A skeleton fills the 24dp slot
                    // while the image loads.
                    if (selectionDataComponent.iconUrl.isNotEmpty()) {
                        SubcomposeAsyncImage(
                            model = selectionDataComponent.iconUrl,
                            contentDescription = "",
                            modifier =
                            Modifier
                                .width(24.dp)
                                .height(24.dp),
                            loading = singleSelectionIconSkeleton,
                        )
                    }
                    // weight(1f) makes the title take the remaining row width, which keeps the
                    // fare and radio button at the trailing edge. Long titles are cut to one line
                    // with an ellipsis.
                    Text(
                        modifier =
                        Modifier
                            .weight(1f)
                            .offset(y = (-1).dp),
                        text = selectionDataComponent.title,
                        color = BeColorUsage.backgroundSubtle,
                        style = BeTypography.labelStyle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    // Options with an empty fareValue show no fare text, which gives the title the
                    // extra width.
                    if (selectionDataComponent.fareValue.isNotEmpty()) {
                        Text(
                            modifier = Modifier.offset(y = (-1).dp),
                            text = selectionDataComponent.fareValue,
                            color = BeColorUsage.backgroundSubtle,
                            style = BeTypography.labelStyle,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }

                    // The onClick repeats the row's toggle rule, so tapping the radio button and
                    // tapping the row behave the same way.
                    RadioButton(
                        modifier =
                        Modifier
                            .width(24.dp)
                            .height(24.dp),
                        selected = inputValue == selectionDataComponent.value,
                        onClick = {
                            inputValue = if (inputValue == selectionDataComponent.value) {
                                ""
                            } else {
                                selectionDataComponent.value
                            }
                        },
                        colors =
                        RadioButtonDefaults.colors(
                            selectedColor = BeColorUsage.backgroundSubtle,
                            unselectedColor = BeColorUsage.buttonPrimary,
                        ),
                    )
                }

                // Dividers are drawn only between rows, so a single option gets none.
                if (index != component.options.lastIndex) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(BeColorScheme.borderColor),
                    )
                }
            }
        }

        // This full-width rule separates the list from the confirm button below it.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.borderColor),
        )

        // The first padding creates the outer margin before the rounded clip. The padding after
        // clickable sets the inner spacing of the tappable area. With enabled = false, taps are
        // ignored, and only the colours show that the button is disabled.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (isDataValid) BeColorUsage.buttonSecondaryBackground else BeColorScheme.borderColor)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = isDataValid,
                    ) {
                        // The title is found by matching the option value. For example, with an
                        // option whose value is "a" and title is "Alpha", picking it sends (name,
                        // "Alpha", SubmitValue("a")). Confirming an optional field with nothing
                        // picked sends (name, "", null). A seeded value that matches no option
                        // still sends a SubmitValue, but with an empty title.
                        val selectedTitle = component.options.firstOrNull { it.value == inputValue }?.title ?: ""
                        onConfirmClick(
                            component.name,
                            selectedTitle,
                            if (inputValue.isNotEmpty()) {
                                InputInfoComponent.SingleSelection.SubmitValue(optionValue = inputValue)
                            } else {
                                null
                            },
                        )
                    }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The label keeps one colour, so it stays readable on both backgrounds above.
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = component.sheetBtnText,
                color = BeColorUsage.backgroundSubtle,
                style = BeTypography.bodyStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
