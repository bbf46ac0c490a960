/*
 * Renders a gift-card theme picker as two horizontal rows: group chips on top and square theme
 * thumbnails below. Each row appears only when its status is Success, and its items come straight
 * from that status's data list. Each item's selected flag decides how it is highlighted. Taps are
 * only passed up through onGroupTheme and onTheme, so the caller must supply new statuses for the
 * selection to change. The thumbnail row scrolls with the caller's LazyListState, so the caller
 * can control its position.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.delivery.ui.main.revamp.giftcard.model.ActiveTheme
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftCardTheme
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoThemeStatus
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.components.chip.BeChip
import xyz.be.new_core_ui.components.chip.ChipCategory
import xyz.be.new_core_ui.components.chip.ChipSize
import xyz.be.new_core_ui.components.chip.ChipState
import xyz.be.new_core_ui.components.chip.ChipType
import xyz.be.new_core_ui.components.chip.ChipUiState

@Composable
fun GiftCardTheme(
    listState: LazyListState,
    groupThemeSelected: GiftInfoStatus,
    themeSelected: GiftInfoThemeStatus,
    onGroupTheme: (GiftCardTheme) -> Unit,
    onTheme: (ActiveTheme) -> Unit
) {
    // The 12dp gap between the rows is always emitted, so when neither status is Success an empty
    // 12dp column remains. The None checks add nothing beyond the is-Success checks, which are
    // what give access to data.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            if (groupThemeSelected != GiftInfoStatus.None &&
                groupThemeSelected is GiftInfoStatus.Success
            )
                LazyRow(
                    content = {
                        itemsIndexed(groupThemeSelected.data) { index, item ->
                            if (index == 0) {
                                // The 16dp leading inset is emitted inside the first item rather
                                // than as list padding, so it scrolls away with the content.
                                Spacer(modifier = Modifier.width(16.dp))
                            }

                            // A chip gets the icon-and-label category only when labelIcon is
                            // non-empty, otherwise label only. It shows as selected when
                            // item.selected is true, and a tap reports the whole group item.
                            BeChip(
                                uiState = ChipUiState(
                                    category = if (item.labelIcon.isNotEmpty()) ChipCategory.ICON_LABEL else ChipCategory.LABEL,
                                    type = ChipType.NORMAL,
                                    state = if (item.selected) ChipState.SELECTED else ChipState.ENABLE,
                                    size = ChipSize.MEDIUM,
                                    label = item.labelText,
                                    iconType = IconType.REMOTE,
                                    iconUrl = item.labelIcon,
                                    actionIconType = IconType.REMOTE
                                ),
                                onClick = { onGroupTheme(item) }
                            )

                            // The last item gets a 16dp trailing inset and every other item an 8dp
                            // gap. For example, three chips lay out as 16, chip, 8, chip, 8, chip,
                            // 16. A single chip gets both 16dp spacers.
                            if (index == groupThemeSelected.data.size - 1) {
                                Spacer(modifier = Modifier.width(16.dp))
                            } else {
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                        }
                    }
                )
            Spacer(modifier = Modifier.height(12.dp))
            if (themeSelected != GiftInfoThemeStatus.None &&
                themeSelected is GiftInfoThemeStatus.Success
            ) {
                // Only this row takes the passed listState. The chip row above keeps its own
                // default state.
                LazyRow(
                    state = listState,
                    content = {
                        itemsIndexed(themeSelected.data) { index, item ->
                            if (index == 0) {
                                Spacer(modifier = Modifier.width(16.dp))
                            }

                            thumbnailItem(item, onTheme)

                            // Same spacing rule as the chip row: 16dp after the last thumbnail,
                            // 8dp between the others.
                            if (index == themeSelected.data.size - 1) {
                                Spacer(modifier = Modifier.width(16.dp))
                            } else {
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                        }
                    }
                )
            }
        }
    )
}

/**
 * Draws one 88dp thumbnail tile clipped to 8dp corners. A tap reports the theme through
 * clickableOnce. When theme.selected is true, the tile adds a border and a check badge in the
 * top-end corner.
 */
@Composable
private fun thumbnailItem(theme: ActiveTheme, onTheme: (ActiveTheme) -> Unit) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickableOnce(onClick = { onTheme(theme) }),
        contentAlignment = Alignment.TopEnd,
        content = {
            beImage(
                modifier = (if (theme.selected) {
                    // A selected tile gets a 1dp iconColor border with the same 8dp corner shape,
                    // so the border follows the clipped outline.
                    Modifier
                        .border(
                            border = BorderStroke(
                                width = 1.dp,
                                color = BeColorV3.iconColor.color
                            ),
                            shape = RoundedCornerShape(8.dp)
                        )
                } else {
                    // An unselected tile has no border but keeps the same 88dp size, so selection
                    // never shifts the row layout.
                    Modifier
                })
                    .width(88.dp)
                    .height(88.dp),
                imageUrl = theme.cardThumbnailImage
            )

            // Selected marker: a filled circle in the top-end corner with a check icon on it
            if (theme.selected) {
                // The 40dp circle is shifted 15dp right and 15dp up from the top-end corner.
                // Because the Box clips its content, only the part of the circle inside the tile
                // is drawn.
                Spacer(
                    modifier = Modifier
                        .offset(15.dp, -15.dp)
                        .width(40.dp)
                        .height(40.dp)
                        .background(
                            color = BeColorV3.iconColor.color,
                            shape = CircleShape
                        )
                )
                // The Box draws this after the circle, so the 17dp check, inset 2dp from the
                // corner and tinted with themeColor, sits on top of it.
                beImage(
                    modifier = Modifier
                        .padding(2.dp)
                        .width(17.dp)
                        .height(17.dp),
                    resId = xyz.be.customer.R.drawable.be_ics_picon_user_interface_check24,
                    colorFilter = ColorFilter.tint(BeColorV3.themeColor.color)
                )
            }

        }
    )
}
