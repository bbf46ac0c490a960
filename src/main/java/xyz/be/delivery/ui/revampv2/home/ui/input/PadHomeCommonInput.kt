/*
 * Draws one stop row of a route input, treated as a pickup when the model's sender flag is set and
 * as a drop-off otherwise. One transition keyed on the model drives both the title and address
 * slots, so passing a new model animates them together while the caller's lambdas draw the text.
 * The icon column stacks the icon with dashed connector lines, running down from a pickup and
 * coming in from above into a drop-off, so that stacked rows appear joined. A tap hands the row's
 * model back through onInput.
 */
package xyz.be.delivery.ui.revampv2.home.ui.input

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.dash.DashLine
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.home.ui.model.InputModel

@Composable
fun StopItem(
    modifier: Modifier = Modifier,
    data: InputModel,
    title: @Composable ColumnScope.(InputModel) -> Unit,
    address: @Composable ColumnScope.(InputModel) -> Unit,
    stopCount: Int = 3,
    onInput: (InputModel) -> Unit = {},
    alpha: Float,
) {
    // Read once per composition; the icon, both dash lines, the step value and the subtitle's
    // bottom gap all branch on this flag rather than on the animated content.
    val isPickup = data.sender

    // The transition's target becomes each new model passed in, which restarts both
    // AnimatedContent blocks below.
    val transition = updateTransition(data, label = "")
    Row(
        // Always clickable; the press indication is only shown when fully opaque
        modifier = modifier.then(
            Modifier.clickableOnce(
                indication = if (alpha == 1f) LocalIndication.current else null
            ) {
                // Reports the model this row was composed with, so the caller learns which stop
                // was tapped.
                onInput(data)
            }
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1 gives the cell the row's full width; only pickup rows pass a step value of 1,
        // inset 36dp from the start.
        Cell(
            modifier = Modifier.weight(1f),
            image = {
                Column(
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    @DrawableRes val image = when {
                        isPickup -> R.drawable.be_ics_illicon_colored_pad_pickup
                        else -> R.drawable.be_ics_illicon_colored_pad_dropoff
                    }

                    // A drop-off draws an 11dp connector above its icon to meet the line coming
                    // down from the row above.
                    if (!isPickup) {
                        DashLine(
                            Modifier.width(1.dp).height(11.dp),
                            BeColorV3.instance.neutral.neutral25
                        )
                    }

                    // Only the icon is faded by alpha; both dash lines keep full opacity.
                    beImage(
                        modifier = Modifier.alpha(alpha),
                        resId = image,
                        width = 24,
                        height = 24,
                    )

                    if (isPickup) {
                        // With the default stopCount of 3 the line is 45dp; any other count, such
                        // as 2, gives 28dp.
                        val height: Dp = when (stopCount) {
                            3 -> 45.dp
                            else -> 28.dp
                        }

                        DashLine(
                            Modifier.width(1.dp).height(height),
                            BeColorV3.instance.neutral.neutral25
                        )
                    }
                }
            },
            title = {
                Box(
                    modifier = Modifier.padding(end = 56.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The lambda's parameter is the model for each displayed state, so outgoing
                    // and incoming titles each lay out from their own model during the animation.
                    transition.AnimatedContent {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // This checks the animated model, so the 12dp top gap follows
                            // whichever state is being drawn.
                            if (!it.sender) {
                                Spacer(Modifier.height(12.dp))
                            }
                            title(this, it)
                        }
                    }
                }
            },
            subtitle = {
                Box(
                    modifier = Modifier.padding(end = 56.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    transition.AnimatedContent {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            address(this, it)
                            // This checks the outer flag instead, so the 12dp bottom gap follows
                            // the latest model even for outgoing content.
                            if (!isPickup) {
                                Spacer(Modifier.height(12.dp))
                            }
                        }
                    }
                }
            },
            step = if (isPickup) 1 else null,
            stepPadding = PaddingValues(start = 36.dp, top = 0.dp),
            verticalAlignment = Alignment.Top
        )
    }
}
