/*
 * Renders the home screen's status area from a PageStatus value. PadHomeStatus picks a loading
 * skeleton, a retry banner or nothing. Both visible variants are built on BeA5Cell with left and
 * center slots, and the banner also fills the right slot. The retry callback passes unchanged from
 * PadHomeStatus into the banner's button, so each tap calls it once.
 */
package xyz.be.delivery.ui.revampv2.home.ui.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.BeButton
import xyz.be.core.ui.core.ui.cell.BeA5Cell
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.home.ui.model.PageStatus

/**
 * Lays out fixed-size shapes in a white, 12 dp padded cell with no divider. On the left is one
 * 54x56 dp block, and in the center are two bars, 82x16 and 186x20 dp, stacked 8 dp apart. All of
 * them use the light neutral color with a 14 dp radius.
 */
@Composable
fun PadHomeSkeleton() {

    BeA5Cell(
        modifier = Modifier
            .background(BeColorV3.instance.standard.white)
            .padding(12.dp),
        itemLeft = {
            FlexBox(
                width = 54.dp,
                height = 56.dp,
                background = BeColorV3.instance.neutral.neutral25,
                radius = 14.dp
            )
        },
        itemCenter = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                FlexBox(
                    width = 82.dp,
                    height = 16.dp,
                    background = BeColorV3.instance.neutral.neutral25,
                    radius = 14.dp
                )
                FlexBox(
                    width = 186.dp,
                    height = 20.dp,
                    background = BeColorV3.instance.neutral.neutral25,
                    radius = 14.dp
                )
            }
        },
        showDivider = false,
    )
}

// Shows the skeleton while loading and a retry banner on error; other states show nothing.
@Composable
fun PadHomeStatus(
    status: PageStatus,
    block: () -> Unit
) {
    when (status) {
        PageStatus.ON_GOING -> {}
        PageStatus.DEFAULT -> {}
        // block is reachable only through this branch, so in the other states it is never invoked.
        PageStatus.ERROR -> ParallelRetry(block)
        PageStatus.LOADING -> PadHomeSkeleton()
    }
}

/**
 * Draws a banner on the primary theme color with a 16 dp white flag icon (no content description),
 * the hub error text in white and a retry button whose click runs block. Nothing here changes
 * status, so the banner stays until the caller passes a different one.
 */
@Composable
fun ParallelRetry(block: () -> Unit) {
    BeA5Cell(
        modifier = Modifier
            .background(BeColorV3.instance.primary.yellow500)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        itemLeft = {
            Icon(
                painter = painterResource(id = R.drawable.ic_flag),
                contentDescription = null,
                tint = BeColorV3.instance.standard.white,
                modifier = Modifier.size(16.dp)
            )
        },
        itemCenter = {
            Text(
                text = stringResource(R.string.parallel_hub_error),
                color = BeColorV3.instance.standard.white
            )
        },
        itemRight = {
            BeButton(
                modifier = Modifier.padding(
                    start = 4.dp,
                    bottom = 1.dp
                ),
                text = stringResource(xyz.be.customer.R.string.payment_retry),
                onclick = {
                    block()
                }
            )
        }
    )
}
