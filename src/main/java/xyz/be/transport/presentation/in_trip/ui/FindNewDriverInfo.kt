/*
 * Supplies a reusable lazy-list item body: 12 dp of vertical space, then a horizontal line
 * divider.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.Pair
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.viewmodel.FindNewDriverViewModel
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * The LazyItemScope receiver lets it be passed directly as lazy-list item content; the spacer
 * comes first, so the gap sits above the line.
 */
@Suppress("ktlint:standard:function-naming")
val findNewDriverInfoLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
    BeDivider(
        uiState =
            DividerUiState(
                type = DividerType.LINE,
                direction = DividerDirection.HORIZONTAL,
            ),
    )
}

/*
 * Renders a list of reasons from the view model's state, lets the user pick exactly one, and
 * confirms the pick with a button. FindNewDriverInfo collects uiState, keeps the chosen reason and
 * its index in remembered local state, and draws each reason with the private ReasonItem row.
 * Choosing a different reason reports it at once through onSelectReason, while onConfirmClick runs
 * only from the button and only after a reason has been chosen.
 */
@Composable
fun FindNewDriverInfo(
    viewModel: FindNewDriverViewModel,
    onConfirmClick: (String, Int?) -> Unit,
    onSelectReason: (String) -> Unit,
) {
    // Collection follows the lifecycle, and every new uiState recomposes the list, so description,
    // reasons and buttonText always reflect the latest emission.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Both button states share uiState.buttonText; only type and state differ, so the label stays
    // the same while the look switches between disabled and primary depending on whether a reason
    // is chosen.
    val negativeButton =
        ButtonUiState(
            category = ButtonCategory.LABEL,
            type = ButtonType.SECONDARY,
            widthType = ButtonWidthType.FULL,
            state = ButtonState.DISABLE,
            size = ButtonSize.MEDIUM,
            label = uiState.buttonText,
            testTag = "btnFindNewDriverNegative",
        )
    val positiveButton =
        ButtonUiState(
            category = ButtonCategory.LABEL,
            type = ButtonType.PRIMARY,
            widthType = ButtonWidthType.FULL,
            state = ButtonState.DEFAULT,
            size = ButtonSize.MEDIUM,
            label = uiState.buttonText,
            testTag = "btnFindNewDriverPositive",
        )
    // Holds the chosen reason text with its list index, or null when nothing is picked. It lives
    // only in this composition and is not sent to the view model, so it starts over at null
    // whenever the composable is recreated.
    var selectedReason by remember { mutableStateOf<Pair<String, Int?>?>(null) }
    LazyColumn(
        Modifier
            .fillMaxWidth()
            .background(BeColorScheme.backgroundColor)
            .padding(horizontal = 16.dp),
    ) {
        item {
            Text(
                text = uiState.description,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = 12.dp),
                color = BeColorUsage.subtitleText,
                style = BeTypography.body,
            )
        }
        // Selection is matched by text, not index, so duplicate labels light up together: with
        // reasons A, B, A, tapping the last row also marks the first as selected.
        itemsIndexed(uiState.reasons) { index, reason ->
            ReasonItem(
                label = reason,
                selected = selectedReason?.first == reason,
                onClick = {
                    if (selectedReason?.first != reason) {
                        // Tapping the row that is already selected does nothing, so onSelectReason
                        // fires only when the selection actually changes.
                        selectedReason = reason to index
                        onSelectReason(reason)
                    }
                },
            )
            // Dividers go only between rows: with three reasons, dividers follow indices 0 and 1
            // but not 2, and an empty list draws no rows or dividers.
            if (index < uiState.reasons.size - 1) {
                BeDivider(
                    DividerUiState(
                        type = DividerType.LINE,
                        direction = DividerDirection.HORIZONTAL,
                    ),
                )
            }
        }
        item {
            Spacer(modifier = Modifier.height(12.dp))
        }
        item {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // When nothing is selected, the click still reaches this lambda, but the null
                // check stops onConfirmClick from running; otherwise it passes the stored text and
                // index.
                BeButton(
                    uiState = if (selectedReason == null) negativeButton else positiveButton,
                    onClick = { selectedReason?.let { onConfirmClick(it.first, it.second) } },
                )
            }
        }
    }
}

@Composable
private fun ReasonItem(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The click modifier comes before padding, so the vertical padding is part of the tappable
    // area.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickableDebounce(onClick)
                .padding(horizontal = 0.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // weight(1f) gives the label all width left after the radio button and spacing, so long
        // reasons wrap to at most three lines and then ellipsize instead of pushing the radio off
        // screen.
        Text(
            text = label,
            modifier =
                Modifier
                    .weight(1f)
                    .offset(x = 0.dp, y = -1.dp),
            color = BeColorUsage.bodyText,
            style = BeTypography.body,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
        // The radio calls the same handler as the row, so tapping either one selects the reason.
        RadioButton(
            selected = selected,
            onClick = { onClick() },
            modifier = Modifier.width(24.dp).height(24.dp),
            colors =
                RadioButtonDefaults.colors(
                    selectedColor = BeColorUsage.selectedControl,
                    unselectedColor = BeColorUsage.unselectedControl,
                ),
        )
    }
}
