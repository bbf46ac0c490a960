/*
 * Shows a list of plans as a radio-button list inside a bottom sheet and reports the user's
 * choice. The sheet function builds the sheet, installs the composable as its content and shows
 * it. The composable keeps the current selection in its own remembered state, sends each pick to
 * onPlanSelected at once, and sends the selection to onConfirm when the button is pressed. The
 * sheet closes itself after confirming.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import xyz.be.core.data.models.dailycommute.OptionPlan
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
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
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The selection lives only in this composable, so callers learn of it only through the two
 * callbacks. Once a row is picked, no path in the code sets it back to null.
 */
@Composable
private fun OptionComponent(
    modifier: Modifier,
    options: List<OptionPlan>,
    buttonLabel: String,
    onConfirm: (plan: OptionPlan?) -> Unit,
    onPlanSelected: (plan: OptionPlan?) -> Unit = {}
) {
    // Allow nullable selection to ensure no default selection initially
    var selectedPlan by remember { mutableStateOf<OptionPlan?>(null) }

    // Options, a fixed gap and the confirm button stack from the top, so the button sits below the
    // last option rather than at the bottom of the sheet.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // One row is drawn per plan, in list order. The index is ignored, and an empty list leaves
        // only the gap and the button area.
        options.forEachIndexed { _, plan ->
            // Plan Option Row with Radio Button
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = BeSpacing.horizontalPadding, vertical = BeSpacing.verticalPadding),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The weight of 1f lets the name take all the width the radio button leaves, which
                // pushes every radio button to the right edge.
                Text(
                    text = plan.name,
                    style = BeTypography.bodyText,
                    modifier = Modifier.weight(1f)
                )
                // A row counts as selected when its plan equals selectedPlan by ==, so
                // OptionPlan's equals decides which buttons show as checked. The state is set
                // before the callback, so onPlanSelected always receives the plan just tapped,
                // never null.
                RadioButton(
                    selected = plan == selectedPlan,
                    onClick = {
                        selectedPlan = plan
                        onPlanSelected(selectedPlan)
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = BeColorScheme.selectedColor, // Selected color
                        unselectedColor = Color.Gray // Unselected color
                    )
                )
            }

            // Divider after options of type 1
            if (plan.type == 1) {
                // A line is drawn only under plans whose type is 1. For example, with types [0, 1,
                // 0], a single divider appears after the second row.
                BeDivider(
                    uiState = DividerUiState(
                        type = DividerType.LINE,
                        direction = DividerDirection.HORIZONTAL
                    )
                )
            }
        }

        // The 100.dp gap is fixed and does not depend on how many options there are.
        Spacer(modifier = Modifier.height(100.dp)) // Fixed space above the button

        // Button Container (Full width, shadow when visible)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(if (selectedPlan != null) 1.dp else 0.dp)  // Shadow when button is visible
                .padding(horizontal = BeSpacing.horizontalPadding, vertical = BeSpacing.verticalPadding)  // Padding around button
                .alpha(if (selectedPlan != null) 1f else 0f),  // Hide the button if no option is selected
            contentAlignment = Alignment.TopStart // Align button at the top-left of the remaining space
        ) {
            // Both the shadow and the alpha follow selectedPlan, so before any pick the button is
            // invisible but still takes up layout space. After a pick it shows with a 1.dp shadow.
            BeButton(
                uiState = ButtonUiState(
                    category = ButtonCategory.LABEL,
                    type = ButtonType.PRIMARY,
                    widthType = ButtonWidthType.FULL,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    label = buttonLabel
                ),
                onClick = {
                    if (selectedPlan != null) onConfirm(selectedPlan)
                }
            )
        }
    }
}

/**
 * The caller's onConfirm is called only with a non-null plan, while onSelected receives every pick
 * as it happens.
 */
fun showOptionsBottomSheet(
    fragmentManager: FragmentManager,
    title: String,
    btnLabel: String,
    options: List<OptionPlan>,
    onConfirm: (plan: OptionPlan) -> Unit,
    onSelected: (plan: OptionPlan?) -> Unit
) {
    // A new sheet instance is made on each call, so no selection carries over from an earlier
    // showing.
    val bottomSheet = BeBottomSheet.newInstance()
    // The content lambda captures bottomSheet so the confirm handler can close the same sheet it
    // lives in.
    bottomSheet.setUiState(
        BottomSheetUiState(
            type = BottomSheetType.DEFAULT,
            title = title
        )
    ).setContent {
        // After a confirm, the wrapper forwards a non-null plan and then dismisses the sheet. The
        // button ignores taps until a plan is picked, so the sheet stays open.
        OptionComponent(
            modifier = Modifier.fillMaxWidth(),
            options = options,
            buttonLabel = btnLabel,
            onConfirm = { plan ->
                plan?.let { onConfirm(it) }
                bottomSheet.dismissAllowingStateLoss()
            },
            onPlanSelected = { onSelected(it) }
        )
    }
    // The sheet is shown with the fixed tag "BeBottomSheet" in the given FragmentManager.
    bottomSheet.show(fragmentManager, "BeBottomSheet")
}
