/*
 * Renders a tappable parallel card on the home screen. renderParallel checks the parallel state,
 * and only the Success branch passes on to renderSuccessContent. That function draws a Cell with a
 * 36x36 capsule image, a title and a subtitle. The card also needs a Success active-order state
 * and a non-empty title, or nothing is drawn.
 */
@file:JvmName("ParallelKt")

package xyz.be.delivery.ui.revampv2.home.ui.parallel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeActiveOrderModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeParallelState

@Composable
private fun renderSuccessContent(
    success: PadHomeParallelState.Success,
    activeOrder: PadHomeActiveOrderModelState,
    block: () -> Unit
) {
    // Both conditions must hold. An empty title, or any active-order state other than Success,
    // leaves this composable emitting no UI.
    if (success.data.title.isNotEmpty() && activeOrder is PadHomeActiveOrderModelState.Success) {
        Cell(
            modifier = Modifier
                .testTag("btnParallel")
                .background(BeColorV3.extended.background)
                .padding(12.dp)
                .clickableOnce {
                    // block is the caller's tap callback, passed through unchanged from
                    // renderParallel.
                    block()
                },
            leadingContent = {
                beImage(
                    modifier = Modifier.clip(CircleShape),
                    width = 36,
                    height = 36,
                    url = success.data.image
                )
            },
            title = success.data.title,
            // Falls back to the default label when no subtitle is provided
            subtitle = success.data.sessionTime.takeIf { it.isNotEmpty() } ?: stringResource(R.string.click_view_detail_parallel)
        )
    }
}

@Composable
fun renderParallel(
    parallel: PadHomeParallelState,
    activeOrder: PadHomeActiveOrderModelState,
    block: () -> Unit
) {
    when (parallel) {
        // Loading and Error emit no UI, so the slot stays empty until a Success state arrives.
        PadHomeParallelState.Loading -> {}
        is PadHomeParallelState.Success -> {
            renderSuccessContent(parallel, activeOrder, block)
        }
        is PadHomeParallelState.Error -> {}
    }
}
