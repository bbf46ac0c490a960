/*
 * Row content that draws each tag string as a tappable pill. Tapping a pill copies its text into
 * the shared input field through SelectReasonAction, replacing what was typed. Pills appear in
 * list order, and each has its own remembered interaction source and click action.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

internal class ReasonTagRow(
    private val tags: List<String>,
    private val state: MutableState<TextFieldValue>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        for (item in tags) {
            // A remember call inside the loop is tied to call position, so each loop index has its
            // own source. If tags are reordered, the remembered sources follow positions, not tag
            // text.
            val interactionSource = remember { MutableInteractionSource() }
            // Keyed on the tag text, so a different tag at the same position gets a fresh
            // SelectReasonAction.
            val onClick = remember(item) { SelectReasonAction(item, state) }
            // Modifier order matters: the first padding adds a 12 dp gap above the pill, outside
            // the clip and background. The padding after the background insets the text inside the
            // pill. Clickable comes last, and indication = null removes the press ripple.
            Box(
                modifier =
                    Modifier
                        .padding(top = 12.dp)
                        .clip(RoundedCornerShape(100.dp))
                        .background(BeColorUsage.chipBackground)
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onClick,
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                // A single line with ellipsis cuts off a long tag visually, but the full text is
                // still what gets copied on tap.
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = item,
                    color = BeColorUsage.chipText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.chipStyle,
                )
            }
        }
    }
}
