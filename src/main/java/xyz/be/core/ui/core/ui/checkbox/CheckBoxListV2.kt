/*
 * Renders a wrapping row of selectable chips from any list, with caller lambdas turning each
 * element into a label, icon URL, checked state, test tag and click action. checkBoxListV2 lays
 * the chips out in a FlowRow and passes each one to checkBoxItem along with a CheckBoxListType,
 * which decides how a checked chip looks. Nothing is remembered here: checked state is read from
 * onChecked on every recomposition, so onClick must cause the caller's state to change before a
 * chip appears toggled.
 */
package xyz.be.core.ui.core.ui.checkbox

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.util.select
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.CheckBoxListType

/**
 * Draws one chip; the outer Box only stacks the bordered Row and, for CHECK, the corner badge, and
 * its TopEnd alignment anchors that badge.
 */
@Composable
private fun checkBoxItem(
    modifier: Modifier,
    text: String,
    icon: String,
    checked: Boolean,
    type: CheckBoxListType
) {
    // The 16dp rounded clip also cuts the badge: a 32dp Spacer at top-end offset by 15dp right and
    // up is centred 1dp inside the chip's top-right corner, so only the part of the circle within
    // the rounded corner shows.
    Box(
        modifier = modifier.clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopEnd
    ) {
        // The Row carries the border and fill and is at least 80dp wide and 32dp tall, with 12dp
        // horizontal padding around icon and label.
        Row(
            modifier = Modifier
                .run {
                    // A checked chip always gets the primary border; only the HIGHLIGHT type also
                    // switches the fill, chosen via select between the light primary colour and
                    // the plain surface background.
                    if (checked) {
                        this
                            .border(
                                border = BorderStroke(
                                    width = 1.dp,
                                    color = BeColorV3.primary.yellow500
                                ),
                                shape = RoundedCornerShape(16.dp)
                            )
                            .background(
                                (type == CheckBoxListType.HIGHLIGHT).select(
                                    BeColorV3.primary.yellow50,
                                    BeColorV3.standard.white
                                )
                            )
                    } else {
                        // Unchecked chips look the same for every type: neutral border on the
                        // plain surface background.
                        this
                            .border(
                                border = BorderStroke(
                                    width = 1.dp,
                                    color = BeColorV3.neutral.neutral50
                                ),
                                shape = RoundedCornerShape(16.dp)
                            )
                            .background(BeColorV3.standard.white)
                    }
                }
                .wrapContentHeight()
                .defaultMinSize(80.dp, 32.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty icon string skips the image, so the label sits alone; otherwise a 16dp icon
            // is followed by a 4dp gap.
            if (icon.isNotEmpty()) {
                beImage(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .width(16.dp)
                        .height(16.dp),
                    url = icon
                )
            }
            // weight(1f, false) lets the label shrink into whatever width is left without forcing
            // the Row to fill, so long text is cut to one ellipsized line.
            Text(
                text = text,
                modifier = Modifier.weight(1f, false),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypograpphyV3.body.regularLarge,
            )
        }
        // Only CHECK draws a badge; HIGHLIGHT shows selection through the border and fill alone.
        if (type == CheckBoxListType.CHECK) {
            // Circular badge sticking out of the top-end corner, behind the check mark
            if (checked) {
                Spacer(
                    modifier = Modifier
                        .offset(x = 15.dp, y = (-15).dp)
                        .width(32.dp)
                        .height(32.dp)
                        .background(BeColorV3.primary.yellow500, CircleShape)
                )
            }
            if (checked) {
                // Declared after the Spacer, so it draws on top of it: a 10dp check mark plus 2dp
                // padding occupies 14dp in the top-end corner.
                beImage(
                    modifier = Modifier
                        .padding(2.dp)
                        .width(10.dp)
                        .height(10.dp),
                    res = R.drawable.be_ics_picon_user_interface_check24,
                    tint = ColorFilter.tint(BeColorV3.textColor.primary)
                )
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun <T> checkBoxListV2(
    modifier: Modifier,
    list: List<T>,
    onDisplay: (T) -> String,
    onIcon: (T) -> String,
    onChecked: (T) -> Boolean,
    onClick: ((T) -> Unit)? = null,
    onTestTag: (T) -> String = { "" },
    type: CheckBoxListType = CheckBoxListType.HIGHLIGHT
) {
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The four lambdas run for every element on each recomposition, so they should be cheap.
        list.forEach {
            val text = onDisplay(it)
            val icon = onIcon(it)
            val checked = onChecked(it)
            // indication = null removes the press ripple; with a null onClick the chip still takes
            // the tap but nothing happens.
            val cModifier = Modifier
                .clickableOnce(indication = null) {
                    onClick?.invoke(it)
                }
            // Padding comes after the clickable modifier, so the 8dp end and bottom gaps are
            // tappable too; with FlowRow's 4dp spacing, chips end up 12dp apart horizontally.
            checkBoxItem(
                cModifier
                    .padding(end = 8.dp, bottom = 8.dp)
                    .wrapContentHeight()
                    .testTag(onTestTag(it)),
                text,
                icon,
                checked,
                type
            )
        }
    }
}
