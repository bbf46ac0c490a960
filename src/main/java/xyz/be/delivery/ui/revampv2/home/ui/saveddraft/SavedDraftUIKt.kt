/*
 * Shows a horizontally scrolling row of saved draft orders under a section title, but only once
 * the draft state has loaded with at least one entry. Each draft becomes a RecentOrderItem card
 * whose width depends on how many drafts there are. Tapping the card or its button sends the draft
 * and its index to onReOrder, with a different source type for each. The caller owns the
 * LazyListState, which sets the scroll position and also drives snapping.
 */
package xyz.be.delivery.ui.revampv2.home.ui.saveddraft

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.sectiontitle.SectionTitle
import xyz.be.core.ui.core.ui.table.rememberSnapFlingBehaviorCustom
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.delivery.ui.addrecipient.picklocation.getAddressNameWithSavedAddressForInput
import xyz.be.delivery.ui.revampv2.home.ui.event.ReOrderSourceType
import xyz.be.delivery.ui.revampv2.home.ui.model.DraftOrder
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSavedDraftModelState
import xyz.be.delivery.ui.revampv2.home.ui.recent.RecentOrderItem

@Composable
fun SavedDraftBlock(
    recent: PadHomeSavedDraftModelState,
    onReOrder: (Int, DraftOrder, ReOrderSourceType) -> Unit,
    reOrderListState: LazyListState,
    containerWidth: Float
) {
    // Every state other than Success, such as loading or failure, falls through to the empty else
    // branch and draws nothing.
    when (recent) {
        is PadHomeSavedDraftModelState.Success -> {
            // A loaded but empty list draws nothing at all, not even the title, so the section
            // takes up no space.
            if (recent.list.isNotEmpty()) {
                // The title ends with the draft count, so three drafts give the localized title
                // followed by " (3)".
                SectionTitle(
                    value = stringResource(R.string.text_saved_draft_order_title_block) + " (${recent.list.size})",
                )
                // Only the start and top get 4dp of padding here; each card adds its own 12dp
                // start gap on top of this.
                val newItemPadding = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 4.dp, top = 4.dp, bottom = 0.dp)
                // The same caller-held state is passed both to the row and to the snap fling
                // behavior, so snapping follows the real scroll position and that position
                // survives recomposition.
                LazyRow(
                    modifier = newItemPadding,
                    state = reOrderListState,
                    flingBehavior = rememberSnapFlingBehaviorCustom(
                        lazyListState = reOrderListState,
                    ),
                ) {
                    itemsIndexed(recent.list) { index, draftOrder ->
                        // Several drafts share the row; a single draft takes the full width less the margins
                        val widthModifier = if (recent.list.size > 1) {
                            // containerWidth is read as dp, so a 400 container gives cards 288dp
                            // wide, which leaves the next card partly visible.
                            Modifier
                                .padding(start = 12.dp)
                                .width((containerWidth * 0.72f).dp)

                        } else {
                            // For a lone draft, a 400 container gives a 368dp card after the 32dp
                            // is subtracted.
                            Modifier
                                .padding(start = 12.dp, end = 0.dp)
                                .width((containerWidth).dp - 32.dp)
                        }
                        // When stopCount is above 1, the destination shows the multi-stop text
                        // with that count instead of an address. For example, 3 stops gives the
                        // plural string filled with 3.
                        RecentOrderItem(
                            modifier = widthModifier
                                .wrapContentHeight()
                                .clickableOnce {
                                    // A tap on the card body sends SAVED_DRAFT, while the book
                                    // button sends SAVED_DRAFT_NOW. The index is the draft's
                                    // position in recent.list.
                                    onReOrder(
                                        index,
                                        draftOrder,
                                        ReOrderSourceType.SAVED_DRAFT
                                    )
                                },
                            date = draftOrder.createdTime ?: "",
                            pick = draftOrder.from.getAddressNameWithSavedAddressForInput(),
                            drop = if (draftOrder.stopCount.intOrZero() > 1) stringResource(
                                R.string.pad_history_multiple_stop,
                                draftOrder.stopCount.intOrZero()
                            ) else
                                draftOrder.to.getAddressNameWithSavedAddressForInput(),
                            onReOrder = {
                                onReOrder(
                                    index,
                                    draftOrder,
                                    ReOrderSourceType.SAVED_DRAFT_NOW
                                )
                            },
                            actionName = stringResource(R.string.text_saved_draft_order_book),
                            tag = "SavedDraft"
                        )
                    }
                    // This trailing item adds a 16dp gap after the last card, so the row does not
                    // end flush against the edge.
                    item {
                        Spacer(
                            modifier = Modifier
                                .width(16.dp)
                                .height(1.dp)
                        )

                    }
                }
            }
        }

        else -> {

        }
    }
}
