/*
 * Immutable snapshot of the amount limits, remaining balance and initial COD, and the COD amount
 * entry of EditCodScreen that shows them.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import xyz.be.delivery.ui.main.revamp.addstopinfo.CODTotal
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType

data class CodInput(
    val max: Long,
    val min: Long,
    val remain: Long,
    val codInit:Int
)

/**
 * The amount field with its helper text and save button; the two heights keep the helper text's
 * tallest measured height across recompositions.
 */
@Composable
fun CodInput(
    modifier: Modifier,
    inputState: Pair<String, Int>,
    sender: CodInputState,
    codTotal: CODTotal,
    errorType: ErrorType,
    isError: Boolean,
    focusRequester: FocusRequester,
    viewModel: CodViewModel
) {
    val heightState = remember { mutableStateOf(0.dp) }
    val maxHeightState = remember { mutableStateOf(0.dp) }
    Column(modifier = modifier) {
        CodInputFieldContent(
            isError, focusRequester, rememberUpdatedState(inputState), viewModel, LocalDensity.current,
            rememberUpdatedState(errorType), rememberUpdatedState(sender), rememberUpdatedState(codTotal),
            heightState, maxHeightState
        )
    }
}
