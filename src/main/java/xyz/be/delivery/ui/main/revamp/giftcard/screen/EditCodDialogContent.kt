/*
 * Renders the body of the edit dialog: a helper or error line above a submit button, all driven by
 * state objects handed in at construction. The isInvalid flag picks one of two branches. One shows
 * a warning icon plus text built by codHelperText from the error, input, total and pair states.
 * The other shows a plain helper string carrying the formatted remaining amount. Both branches report their
 * measured height into heightState and raise maxHeightState to the tallest height seen, which
 * becomes the text's minimum height. The button calls model.onConfirm and is enabled only for valid
 * input with a non-empty pair string.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.codHelperText
import xyz.be.delivery.ui.main.revamp.addstopinfo.CODTotal
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType
import xyz.be.delivery.ui.main.revamp.addstopinfo.formatTextPrice
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Holds no state of its own. The caller owns the two height states and keeps them across
 * recompositions. isInvalid and density are plain values, so changing them needs a new instance.
 */
class EditCodDialogContent(
    private val isInvalid: Boolean,
    private val density: Density,
    private val errorTypeState: State<ErrorType?>,
    private val inputStateState: State<CodInputState>,
    private val codTotalState: State<CODTotal>,
    private val pairState: State<Pair<String, Int>>,
    private val heightState: MutableState<Dp>,
    private val maxHeightState: MutableState<Dp>,
    private val model: CodViewModel
) {

    /**
     * Reading each State's value here ties this composable to those states, so it recomposes when
     * the caller updates them.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag("text_hint"),
                contentAlignment = Alignment.TopStart
            ) {
                // The invalid branch draws the warning icon and error-coloured text. The other
                // branch uses the neutral helper colour.
                if (isInvalid) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Box(
                            modifier = Modifier.padding(
                                top = 4.dp,
                                start = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.be_ics_picon_userinterface_warning24),
                                contentDescription = "",
                                modifier = Modifier.width(width = 12.dp).height(height = 12.dp),
                                tint = BeColorUsage.warningIconColor
                            )
                        }
                        // The Int half of the pair is what codHelperText receives, next to the
                        // error, input and total states.
                        Spacer(modifier = Modifier.width(width = 5.dp))
                        Text(
                            text = codHelperText(
                                errorTypeState.value,
                                inputStateState.value,
                                codTotalState.value,
                                pairState.value.second
                            ),
                            modifier = Modifier
                                .onGloballyPositioned(remember(density) {
                                    { coordinates: LayoutCoordinates ->
                                        with(density) {
                                            // Converts the measured pixel height to Dp with the
                                            // supplied density. For example, 48 px at density 2.0
                                            // becomes 24.dp. remember(density) reuses this
                                            // callback until the density changes.
                                            heightState.value = coordinates.size.height.toDp()
                                        }
                                        // maxHeightState only grows, so it acts as a high-water
                                        // mark. Measurements of 16.dp, then 32.dp, then 16.dp
                                        // leave it at 32.dp. Because both branches share it,
                                        // switching from a taller error text to a shorter helper
                                        // text keeps the taller minimum height, and the button
                                        // below does not move up.
                                        if (heightState.value > maxHeightState.value) {
                                            maxHeightState.value = heightState.value
                                        }
                                    }
                                })
                                .defaultMinSize(minHeight = maxHeightState.value),
                            style = BeTypography.helperTextStyle.copy(color = BeColorUsage.errorTextColor)
                        )
                    }
                } else {
                    // This helper string embeds the remaining amount formatted by formatTextPrice.
                    Text(
                        text = stringResource(
                            id = R.string.text_cod_helper,
                            codTotalState.value.remainAmount.formatTextPrice()
                        ),
                        modifier = Modifier
                            .onGloballyPositioned(remember(density) {
                                { coordinates: LayoutCoordinates ->
                                    with(density) {
                                        // Same measurement as in the error branch, writing into
                                        // the same shared states.
                                        heightState.value = coordinates.size.height.toDp()
                                    }
                                    // A new measurement only replaces the minimum height when it
                                    // is strictly larger.
                                    if (heightState.value > maxHeightState.value) {
                                        maxHeightState.value = heightState.value
                                    }
                                }
                            })
                            .defaultMinSize(minHeight = maxHeightState.value),
                        style = BeTypography.helperTextStyle.copy(color = BeColorUsage.helperTextColor)
                    )
                }
            }
            Spacer(modifier = Modifier.height(height = 8.dp))
            // The padding here adds 16.dp above the button, on top of the 8.dp spacer.
            Box(
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag("btn_save")
                    .padding(top = 16.dp, bottom = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The button takes the full available width.
                BeButtonV2(
                    modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                    text = stringResource(id = R.string.cod_submit),
                    state = if (!isInvalid && pairState.value.first.isNotEmpty()) ButtonStateV2.DEFAULT else ButtonStateV2.DISABLE,
                    onClick = { model.onConfirm() }
                )
            }
        }
    }
}
