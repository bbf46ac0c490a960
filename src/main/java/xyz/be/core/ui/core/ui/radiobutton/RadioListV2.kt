/*
 * Lays out a list of items as a grid of selectable tiles through BeTable, each tile a rounded
 * bordered row holding a 24dp image and one line of text. RadioListV2 asks the caller for each
 * item's label, checked state and test tag, and passes taps to onClick. No selection is stored
 * here, so a tile only changes once the caller's onChecked returns a new value and the grid
 * recomposes. A checked tile gets a primary border and a corner badge with a check icon.
 */
package xyz.be.core.ui.core.ui.radiobutton

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.core.ui.table.BeTable

/**
 * Columns default to two, and minWidth is a dp count applied to every tile; tagOf defaults to an
 * empty tag for each item.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun <T> RadioListV2(
    list: List<T>,
    onDisplay: (item: T) -> String,
    onChecked: (item: T) -> Boolean,
    modifier: Modifier,
    columns: Int = 2,
    isEnabled: Boolean = true,
    onClick: ((item: T) -> Unit)? = null,
    minWidth : Int,
    tagOf: (item: T) -> String = { "" }
) {
    BeTable(
        list = list,
        columns = columns,
        modifier = modifier
    ) { item ->
        val onDisplayTexts = onDisplay(item)
        val imageUrl = ""
        val onLocalCheck = onChecked(item)
        val thumbnailTagOf = tagOf(item)
        val modifierTagOf = Modifier
            .semantics {
                // Exposing test tags as resource ids lets UI Automator find each tile by the
                // string from tagOf.
                testTagsAsResourceId = true
            }.testTag(thumbnailTagOf)
        thumbnailItem(
            title = onDisplayTexts,
            imageUrl = imageUrl,
            isChecked = onLocalCheck,
            minHeight = 32,
            minWidth = minWidth,
            modifier = modifierTagOf.clickableOnce(enabled = isEnabled) {
                // With onClick null the tap still passes through clickableOnce but reaches no
                // caller code.
                onClick?.invoke(item)
            }.padding(0.dp, 0.dp, 8.dp, 8.dp)
        )
    }
}

@Composable
private fun thumbnailItem(
    modifier: Modifier,
    title: String,
    imageUrl: String,
    minHeight: Int,
    minWidth: Int,
    isChecked: Boolean
) {
    // The clip also trims the corner badge, which is drawn partly outside the box.
    Box(
        modifier = modifier.then(
            Modifier
                .clip(RoundedCornerShape(8.dp))
        ),
        contentAlignment = Alignment.TopEnd
    ) {
        // Only the border colour shows whether a tile is unchecked, since the badge and icon are
        // absent then.
        val border = BorderStroke(
            width = 1.dp,
            color = if (isChecked) {
                BeColorV3.primary.yellow500
            } else {
                BeColorV3.neutral.neutral100
            }
        )
        val backgroundColor = BeColorV3.standard.white
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .border(
                    border = border,
                    shape = RoundedCornerShape(8.dp)
                )
                .background(backgroundColor)
                .fillMaxWidth()
                .defaultMinSize(
                    minWidth.dp,
                    minHeight.dp
                )
        ) {
            beImage(
                model = imageUrl,
                modifier = Modifier.width(24.dp).height(24.dp)
            )

            Text(
                text = title,
                style = BeTypograpphyV3.body.regularLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.padding(4.dp, 0.dp, 4.dp, 0.dp)
            )
        }
        if (isChecked) {
            // At TopEnd a 32dp circle offset 15dp right and 15dp up keeps only a 17dp by 17dp
            // wedge inside the box, rounded off by the 8dp corner clip.
            Spacer(
                Modifier
                    .offset(15.dp, (-15).dp)
                    .width(32.dp)
                    .height(32.dp)
                    .background(
                        BeColorV3.primary.yellow500, CircleShape
                    )
            )
        }
        if (isChecked) { // check icon over the corner badge
            // The icon is 10dp plus 2dp padding per side, 14dp in all, so it fits inside the 17dp
            // visible badge wedge.
            beImage(
                res = R.drawable.be_ics_picon_user_interface_check24,
                colorFilter = ColorFilter.tint(BeColorV3.textColor.primary),
                modifier = Modifier
                    .padding(2.dp)
                    .width(10.dp)
                    .height(10.dp)
            )
        }
    }
}
