/*
 * Draws one list row: an optional leading slot, a text column, an optional trailing slot and an
 * optional arrow, with either caller content or a divider stacked underneath. Non-empty title and
 * subtitle strings take precedence over their slot lambdas. Whether a subtitle is present decides
 * which title style is used. Only the arrow icon reacts to taps; the row itself has no click
 * handler.
 */
package xyz.be.core.ui.core.ui.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.BeTypography
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3

/**
 * All slots are nullable, and a null slot draws nothing. With every argument left at its default,
 * the result is an empty row at least 43dp tall.
 */
@Composable
fun Cell(
    modifier: Modifier = Modifier,
    leadingContent: (@Composable () -> Unit)? = null,
    titleContent: (@Composable () -> Unit)? = null,
    title: String? = null,
    subtitle: String? = null,
    subtitleMaxLines: Int? = null,
    subtitleContent: (@Composable () -> Unit)? = null,
    dividerHeight: Int? = null,
    contentPadding: PaddingValues = PaddingValues(),
    content: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    showArrow: Boolean = false,
    arrowColor: Color = BeColorV3.textColor.primary,
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's verticalAlignment applies to the leading slot, the text column and the
        // trailing slot, but the arrow always centres itself.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 43.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = verticalAlignment
        ) {
            leadingContent?.let { leadingContentUI ->
                leadingContentUI()
                // The 8dp gap is added only together with the leading slot, so a row without one
                // starts its text flush at the start edge.
                Spacer(Modifier.width(8.dp))
            }
            // Weight 1f makes the text column take all width left over, which pushes the trailing
            // slot and the arrow to the end edge.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A null or empty title falls back to titleContent. The title style depends on the
                // subtitle: title "A" with subtitle "B" uses cellTitleCompact, while title "A"
                // with subtitle "" uses cellTitle.
                title.takeIf { !title.isNullOrEmpty() }?.let {
                    Text(
                        text = it,
                        style = subtitle.takeIf { !subtitle.isNullOrEmpty() }
                            ?.let { BeTypography.titleSmall }
                            ?: BeTypography.titleLarge,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                } ?: titleContent?.invoke()
                // A null subtitleMaxLines becomes Int.MAX_VALUE, so the subtitle wraps without
                // limit. An empty subtitle falls back to subtitleContent.
                subtitle.takeIf { !subtitle.isNullOrEmpty() }?.let {
                    Text(
                        text = it,
                        modifier = Modifier.fillMaxWidth(),
                        style = BeTypography.bodySmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = subtitleMaxLines ?: Int.MAX_VALUE
                    )
                } ?: subtitleContent?.invoke()
            }
            trailingContent?.invoke()
            if (showArrow) {
                // The click modifier is added only when onClick is non-null; otherwise the arrow
                // is purely visual.
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = "",
                    modifier = Modifier
                        .let { modifier ->
                            onClick?.let {
                                modifier.clickableOnce {
                                    onClick.invoke()
                                }
                            } ?: modifier
                        }
                        .align(Alignment.CenterVertically),
                    tint = arrowColor
                )
            }
        }
        // Caller content replaces the divider entirely. The divider is drawn only when content is
        // null and dividerHeight is set. Because the padding comes before the background, the
        // coloured line is inset: dividerHeight 1 with 16dp horizontal padding gives a 1dp line
        // that is 32dp narrower than the row.
        content?.invoke() ?: dividerHeight?.let {
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .padding(contentPadding)
                    .background(BeColor.colorBlush)
                    .height(it.dp)
            )
        }
    }
}
