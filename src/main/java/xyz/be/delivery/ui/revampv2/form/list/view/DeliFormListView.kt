/*
 * Draws one template as a list cell that slides horizontally with a swipe state and sends taps to
 * edit or share callbacks. The first line holds the sender name and a small pen icon, the second
 * the from-address, and the third a share label. Tapping the cell or the pen calls onEdit with the
 * template, and tapping the share label calls onShare. Every text and the icon box carry the
 * template id as content description and a test tag exposed as a resource id, so UI tests can find
 * each element in each row.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.delivery.ui.revampv2.form.list.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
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
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.model.deliform.list.DeliFormTemplate
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType

/**
 * The caller owns swipeableState, and this composable only reads its offset. Several rows can
 * share one state or each can have its own.
 */
@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
@Composable
fun TemplateItem(
    deliFormTemplate: DeliFormTemplate,
    swipeableState: SwipeableState<Int>,
    onShare: () -> Unit,
    onEdit: (DeliFormTemplate) -> Unit,
) {

    Cell(
        modifier = Modifier
            .offset {
                // The swipe offset is negated, so a positive offset moves the cell left. For
                // example, 80.4 px rounds to 80 and places the cell at x = -80. Reading the state
                // inside the offset lambda defers the read to placement. The opaque background
                // below hides anything laid out behind the cell as it slides.
                IntOffset(
                    -swipeableState.offset.value.roundToInt(),
                    0
                )
            }
            .background(BeColorV3.instance.themeColor.accent)
            .padding(start = 16.dp, end = 16.dp, top = 12.dp)
            .clickableOnce { onEdit(deliFormTemplate) },
        titleContent = {
            Row(
                modifier = Modifier.padding(end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With weight(1f, fill = false), a short name takes only its own width, so the pen
                // sits right after it. A long name shrinks to the space left and ends in an
                // ellipsis, so the icon stays on screen.
                Text(
                    text = deliFormTemplate.senderName,
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            testTagsAsResourceId = true
                            // Every node in a row gets the same id, so tests tell rows apart by
                            // this description and elements within a row by their test tag.
                            contentDescription = deliFormTemplate.id.toString()
                        }
                        .testTag("text_sender_name")
                        .padding(end = 4.dp)
                        .weight(1f, fill = false),
                    style = BeTypograpphyV3.label.semiboldSmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Box(
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            testTagsAsResourceId = true
                            contentDescription = deliFormTemplate.id.toString()
                        }
                        .testTag("text_sender_name_edit")
                        .padding(end = 8.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // RATIO_1_1 with a FIX width of 12 dp gives a 12 × 12 dp icon. Its own onClick
                    // calls onEdit, the same as a tap on the cell.
                    BeImage(uiState = ImageUiState(
                        type = ImageType.RATIO_1_1,
                        widthType = ImageWidthType.FIX,
                        width = 12.dp, resourceType = ImageResourceType.LOCAL, imageResId =
                        R.drawable.be_ics_picon_user_interface_pen_2_24
                    ),
                        onClick = { onEdit(deliFormTemplate) }
                    )
                }
            }
        },
        subtitleContent = {
            Text(
                text = deliFormTemplate.fromAddress,
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        testTagsAsResourceId = true
                        contentDescription = deliFormTemplate.id.toString()
                    }
                    .testTag("text_from_address"),
                style = BeTypograpphyV3.body.regularSmall.copy(color = BeColorV3.instance.textColor.primary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        },
        subtitleMaxLines = 1,
        contentPadding = PaddingValues(top = 11.dp),
        content = {
            Text(
                text = stringResource(id = R.string.pad_sharing_order),
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        // The label's own clickable takes the tap, so it calls onShare and does
                        // not trigger the cell's edit click.
                        testTagsAsResourceId = true
                        contentDescription = deliFormTemplate.id.toString()
                    }
                    .testTag("btn_share_template")
                    .clickableOnce { onShare() },
                style = BeTypograpphyV3.caption.regularMedium.copy(color = BeColorV3.instance.textColor.secondary)
            )
        },
    )
}
