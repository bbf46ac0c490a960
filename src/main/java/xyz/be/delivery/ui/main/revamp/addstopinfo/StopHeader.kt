/*
 * Draws a white header row for a stop. On the left, a group that takes all leftover width shows
 * optional leading content, the title `value` and an optional count badge. On the right, a group
 * shows an optional tappable label followed by optional trailing content. Tapping the label sends
 * the label string back through `callBack`; nothing else reports out.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.BeTypography
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3

@Composable
fun StopHeader(
    value: String,
    stopItemsCount: Int? = null,
    label: String? = null,
    trailingContent: @Composable (() -> Unit)? = null,
    leadingContent: @Composable (() -> Unit)? = null,
    modifier: Modifier? = null,
    callBack: ((String) -> Unit)? = null,
) {
    // A null `modifier` falls back to plain `Modifier`, so the white background and the 16dp/12dp
    // padding are always applied after any caller modifiers.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = (modifier ?: Modifier)
            .background(BeColor.colorWhite)
            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
    ) {

        // `weight(1f)` makes this group fill whatever width the right-hand row leaves, which
        // pushes the label and trailing content to the end edge.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.weight(1f)
        ) {
            leadingContent?.invoke()
            // This spacer is added even when `leadingContent` is null, so the title is always
            // inset by 8dp.
            Spacer(Modifier.width(8.dp))
            Text(
                text = value, style = BeTypography.titleLarge.copy(
                    color = BeColor.colorTeal
                ),
                textAlign = TextAlign.Left
            )
            // The badge appears only for a non-null count, so a count of 0 still shows as "0".
            stopItemsCount?.let { count ->
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = count.toString(),
                        modifier = Modifier.drawBehind {
                            // The radius is 23 pixels, not dp, and the circle is centred on the
                            // text's bounds, so its size on screen changes with display density.
                            drawCircle(color = BeColor.colorTeal, radius = 23f)
                        },
                        style = BeTypography.labelSmall.copy(
                            color = BeColor.colorWhite
                        ), textAlign = TextAlign.Center
                    )
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            label?.let {
                // An empty label draws nothing, so it leaves no clickable area.
                if (it.isNotEmpty()) {
                    Text(
                        text = it,
                        modifier = Modifier
                            .clickable {
                                // This hands back the label text itself; with no `callBack`, a tap
                                // does nothing.
                                callBack?.invoke(it)
                            },
                        style = BeTypograpphyV3.body.regular.copy(
                            color = BeColorV3.instance.textColor.surface
                        ),
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // This spacer is always present, even with no label or trailing content.
            Spacer(modifier = Modifier.padding(2.dp))
            trailingContent?.invoke()
        }
    }
}
