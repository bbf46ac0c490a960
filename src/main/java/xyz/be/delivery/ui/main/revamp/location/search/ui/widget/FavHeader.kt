/*
 * Renders the header of the favourites section from a FavItemState, picking one of three layouts
 * by state. A Success state shows a section header whose title carries the item count, plus a
 * second action link while the count is under the add limit. An Empty state shows a plain header
 * followed by a tappable add row. All other states draw nothing. Every add control routes to the
 * single onAddClick callback, which defaults to a no-op so callers may leave it out.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItemState
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderSize
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Stateless: all input comes from favItemState, and the only output is a call to onAddClick.
 */
@Composable
fun FavHeader(
    favItemState: FavItemState,
    onAddClick: () -> Unit = {},
) {
    when (favItemState) {
        // None emits no UI, and the else branch below treats every other state the same way.
        FavItemState.None -> {}

        is FavItemState.Success -> {
            // The same title resource serves both visible branches; here the list size is
            // appended, so three favourites give "<title> (3)".
            val title = stringResource(xyz.be.customer.R.string.title_fav_contact_v2)
            // Both link callbacks call onAddClick, so either action link starts an add, while the
            // key action does nothing.
            BeSectionHeader(
                uiState = SectionHeaderUiState(
                    type = SectionHeaderType.ONLY_ACTION_LINK,
                    size = SectionHeaderSize.SMALL,
                    title = "$title (${favItemState.data.size})",
                    actionLinkTitle =
                        if (favItemState.addLimit - favItemState.data.size > 0) {
                            // This link text appears only while room remains. With addLimit 5 and
                            // 3 items, 5 - 3 = 2 > 0, so the text is shown. At 5 items the
                            // difference is 0, and a size above the limit goes negative; both give
                            // an empty string.
                            stringResource(xyz.be.customer.R.string.fav_add_more)
                        } else {
                            ""
                        },
                ),
                onClick = {},
                onActionLinkClick = { onAddClick() },
                onIconClick = { onAddClick() },
            )
        }

        FavItemState.Empty -> {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Unlike Success, this header has no count, and its second-link handler is a
                // no-op, so adding goes through the row below.
                val title = stringResource(xyz.be.customer.R.string.title_fav_contact_v2)
                BeSectionHeader(
                    uiState = SectionHeaderUiState(
                        type = SectionHeaderType.ONLY_ACTION_LINK,
                        size = SectionHeaderSize.SMALL,
                        title = title,
                    ),
                    onClick = {},
                    onIconClick = {},
                )
                // clickableOnce is applied after the horizontal padding, so the tap area is the
                // padded-in content, not the 16.dp margins. minHeight keeps the row at least 43.dp
                // tall.
                Row(
                    modifier = Modifier
                        .defaultMinSize(minHeight = 43.dp)
                        .padding(horizontal = 16.dp)
                        .clickableOnce { onAddClick() },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The leading icon is fixed at 24.dp square and uses the same tint as the
                    // trailing icon.
                    Icon(
                        painter = painterResource(xyz.be.customer.R.drawable.be_ics_picon_user_interface_add_favorite24),
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp),
                        tint = BeColorUsage.iconTint,
                    )
                    // weight(1f) gives the label all the width left between the two 24.dp icons,
                    // which pushes the trailing icon to the row's end.
                    Text(
                        text = stringResource(xyz.be.customer.R.string.action_add_fav),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp, end = 8.dp),
                        style =
                            BeTypography.labelStyle.copy(
                                color = BeColorUsage.textColor,
                            ),
                    )
                    Icon(
                        painter = painterResource(xyz.be.customer.R.drawable.be_ics_picon_user_interface_e_add24),
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp),
                        tint = BeColorUsage.iconTint,
                    )
                }
            }
        }

        else -> {}
    }
}
