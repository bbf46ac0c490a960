/*
 * Draws one list row for a ProcessItem: the receiver's name and phone, an optional badge, the
 * form's creation time, a tappable action text, the pickup address, the first delivery's drop-off
 * address and, if it has one, that delivery's note, with a thick divider below. The caller owns
 * the SwipeableState and the list of ids that hide the badge, and it gets the item back through
 * onOpen when the action text is tapped. Only the content column moves with the swipe; the divider
 * stays put. Only the first entry of processItem.deliveries is used, so any other deliveries never
 * appear in the row.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.delivery.ui.revampv2.form.list.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.model.convert.convertDate
import xyz.be.model.convert.parseToDate
import xyz.be.model.deliform.list.ProcessItem
import xyz.be.new_core_ui.components.badge.BeBadge
import xyz.be.new_core_ui.components.badge.BadgeCategory
import xyz.be.new_core_ui.components.badge.BadgeSize
import xyz.be.new_core_ui.components.badge.BadgeType
import xyz.be.new_core_ui.components.badge.BadgeUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme

/**
 * showDeliFromNewEmpty is checked against deliveryFormDetailId to decide whether the badge shows,
 * and swipeableState is only read, never changed, here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ProcessItemUI(
    processItem: ProcessItem,
    showDeliFromNewEmpty: List<Int>,
    swipeableState: SwipeableState<*>,
    onOpen: (ProcessItem) -> Unit,
) {
    // This is null when deliveries is empty; then the drop-off line is blank and the note block is
    // skipped.
    val firstOrNull = processItem.deliveries.firstOrNull()

    // The outer column stacks the swiped content above the fixed divider. The inner column's
    // lambda offset reads the swipe state during placement, so swipe frames move the row without
    // recomposing it. The offset is negated and rounded: an offset of 80.4 px shifts the content
    // to x = -80, that is, to the left. Its background comes after the offset, so the opaque fill
    // moves with the content.
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Content follows the swipe offset horizontally
        Column(modifier = Modifier
            .offset { IntOffset(-swipeableState.offset.value.roundToInt(), 0) }
            .background(BeColorV3.instance.themeColor.accent)
            .padding(top = 12.dp, bottom = 12.dp)
            .wrapContentHeight(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Cell gets the name row as its center part, the date as its footer with 11 dp top
            // padding, and the action text as its bottom part.
            Cell(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                titleContent = {
                    Row(
                        modifier = Modifier.padding(end = 32.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight with fill = false lets the name and phone group shrink so the
                        // badge after it keeps its room. Because only the name also carries a
                        // weight, the name is the part that shrinks and ellipsizes first, while
                        // the phone keeps its width.
                        Row(modifier = Modifier.weight(1f, fill = false), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            Text(
                                text = processItem.nguoiNhanName,
                                modifier = Modifier
                                    .semantics(mergeDescendants = false) {
                                        testTagsAsResourceId = true
                                        // Each tagged Text in the row sets the same
                                        // contentDescription, the form detail id, and exposes its
                                        // test tag as a resource id. UI tests can find a field by
                                        // tag and tell rows apart by id.
                                        contentDescription = processItem.deliveryFormDetailId.toString()
                                    }
                                    .testTag("text_receiver_name")
                                    .padding(end = 4.dp)
                                    .weight(1f, fill = false),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = BeTypograpphyV3.label.semiboldLarge,
                            )
                            // The phone has a bullet in front and no weight, so it is measured at
                            // full width before the name gets the space that is left.
                            Text(
                                text = "• ${processItem.nguoiNhanPhone}",
                                modifier = Modifier
                                    .semantics(mergeDescendants = false) {
                                        testTagsAsResourceId = true
                                        contentDescription = processItem.deliveryFormDetailId.toString()
                                    }
                                    .testTag("text_receiver_phone")
                                    .padding(end = 4.dp),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = BeTypograpphyV3.label.semiboldLarge,
                            )

                        }





                        // The badge shows unless this row's id is in the list. With an empty list,
                        // every row gets the badge.
                        if (!showDeliFromNewEmpty.contains(processItem.deliveryFormDetailId)) {
                            BeBadge(
                                BadgeUiState(
                                    category = BadgeCategory.LABEL,
                                    type = BadgeType.EXTRA_SPECIAL,
                                    size = BadgeSize.TINY,
                                    label = stringResource(R.string.txt_pad_new),
                                ),
                            )
                        }
                    }
                },
                subtitleContent = {
                    val formatDate = "HH:mm, dd/MM/yyyy"
                    Text(
                        text = processItem.formCreatedAt.parseToDate(
                        )?.convertDate(formatDate) ?: "",
                        style = BeTypograpphyV3.body.regularSmall.copy(color = BeColorV3.instance.textColor.secondary),
                    )
                },
                contentPadding = PaddingValues(top = 11.dp),
                content = {
                    Text(
                        text = stringResource(R.string.text_saved_draft_order_book),
                        modifier = Modifier.clickableOnce {
                            // This is the row's only tap target. It passes the same processItem it
                            // was given, without changes.
                            onOpen.invoke(processItem)
                        },
                        style = BeTypograpphyV3.label.semiboldSmall.copy(color = BeColorV3.instance.textColor.link),
                    )
                },
            )


            // The gaps of 8, 8 and 10 dp separate the Cell, the two address lines and the note.
            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier.padding(
                    start = 16.dp, end = 16.dp
                ), horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The pickup icon is fixed at 20 dp square so both address lines line up on the
                // same text start.
                beImage(
                    modifier = Modifier.width(20.dp).height(20.dp),
                    R.drawable.be_ics_illicon_colored_pad_pickup,
                )
                // fromAddress comes straight from the item, cut to one line with an ellipsis.
                Text(
                    text = processItem.fromAddress,
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            testTagsAsResourceId = true
                            contentDescription = processItem.deliveryFormDetailId.toString()
                        }
                        .testTag("text_from_address")
                        .padding(start = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypograpphyV3.body.regularSmall,
                )
            }

            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier.padding(
                    start = 16.dp, end = 16.dp
                ), horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The drop-off icon matches the pickup icon's size so the two rows stay aligned.
                beImage(
                    modifier = Modifier.width(20.dp).height(20.dp),
                    R.drawable.be_ic_icon_colored_ic_dropoff_location,
                )
                // The address of the first delivery only, or an empty string when there are no
                // deliveries.
                Text(
                    text = firstOrNull?.address ?: "",
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            testTagsAsResourceId = true
                            contentDescription = processItem.deliveryFormDetailId.toString()
                        }
                        .testTag("text_to_address")
                        .padding(start = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypograpphyV3.body.regularSmall,
                )
            }

            Spacer(Modifier.height(10.dp))
            // The note also comes from the first delivery. It is null when there are no deliveries
            // or when the delivery has no note.
            val note = firstOrNull?.note

            // The check skips both null and "", but a note of only spaces still shows the block.
            if (!note.isNullOrEmpty()) {
                // The order of modifiers matters. The first padding makes a 16 dp side margin, the
                // background fills the rest with 8 dp rounded corners, and the second padding
                // insets the text inside that fill.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp, end = 16.dp
                        )
                        .background(BeColorScheme.noteBackground, RoundedCornerShape(8.dp)).padding(
                            start = 12.dp,
                            top = 8.dp,
                            end = 12.dp,
                            bottom = 8.dp,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The label is the localized string with ":" added in code, so translations
                    // should not include their own colon.
                    Text(
                        text = stringResource(R.string.text_note_form_recipient) + ":",
                        modifier = Modifier,
                        style = BeTypograpphyV3.title.boldLarge.copy(color = BeColorV3.instance.textColor.secondary),
                        overflow = TextOverflow.Ellipsis,
                    )
                    // This reads the note again through the safe call. The check above means it is
                    // non-empty here, so the fallback "" is never shown.
                    Text(
                        text = firstOrNull?.note ?: "",
                        modifier = Modifier
                            .semantics(mergeDescendants = false) {
                                testTagsAsResourceId = true
                                contentDescription = processItem.deliveryFormDetailId.toString()
                            }
                            .testTag("text_note"),
                        overflow = TextOverflow.Ellipsis,
                        style = BeTypograpphyV3.body.regularLarge,
                    )
                }
            }
        }

        // The divider sits outside the offset column, so it keeps full width and does not move
        // when the row is swiped.
        Spacer(
            Modifier
                .height(10.dp)
                .fillMaxWidth()
                .background(BeColorV3.instance.neutral.neutral50))
    }
}
