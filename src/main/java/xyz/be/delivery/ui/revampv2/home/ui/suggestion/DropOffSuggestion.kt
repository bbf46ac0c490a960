/*
 * Renders a horizontally scrolling row of drop-off suggestion chips and reports which one was
 * tapped. SuggestDropOff draws the row only when the suggestion state is Success, then hands the
 * list to DropOffSuggestions. DropOffSuggestions wraps each item in DropOffSuggestionItem and
 * pairs the item with its list index in the callback. Each chip builds a short label from the
 * item's name and type, and picks a drawable from the name through getIconResource.
 */
package xyz.be.delivery.ui.revampv2.home.ui.suggestion

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.chip.BeChip
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.delivery.ui.addrecipient.picklocation.getAddressNameWithSavedAddress
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSuggestModelState

@Composable
fun DropOffSuggestionItem(
    suggestItem: SuggestItem,
    minWidth: Float,
    alpha: Float,
    block: (SuggestItem) -> Unit
) {
    val modifier = Modifier.padding(4.dp, 0.dp, 4.dp, 0.dp)

    // Only a fully opaque chip gets the current indication; at any other alpha a null indication
    // is passed, but a click still reaches block.
    val interaction = if (alpha == 1f) {
        LocalIndication.current
    } else {
        null
    }

    Box(
        modifier = modifier.clickableOnce(
            indication = interaction
        ) {
            block(suggestItem)
        },
        contentAlignment = Alignment.TopStart
    ) {
        // The name is trimmed before the label lookup, and the result is cut after 12 characters,
        // so "Office Building A" shows as "Office Build...".
        var text = suggestItem.name.trim().getAddressNameWithSavedAddress(
            suggestItem.type
        )

        // Long labels are cut to 12 characters
        text = if (text.length > 12) {
            "${text.take(12)}..."
        } else {
            text
        }
        val iconRes = suggestItem.getIconResource()
        val iconBE = suggestItem.iconBE
        BeChip(
            value = text,
            modifier = Modifier
                .alpha(alpha)
                .defaultMinSize(minWidth = minWidth.dp)
                .wrapContentHeight()
                .wrapContentWidth()
            ,
            showIcon = true,
            iconTint = BeColorV3.iconColor.secondary,
            iconRes = iconRes,
            iconUrl = iconBE
        )
    }
}

@Composable
fun DropOffSuggestions(
    list: List<SuggestItem>,
    minWidth: Float,
    block: (SuggestItem, Int) -> Unit,
    alpha: Float
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorV3.standard.white)
            .padding(bottom = 16.dp),
    ) {
        // The leading and trailing spacers are separate LazyRow items, so they pad both scroll
        // ends without shifting the item indices.
        item { Spacer(modifier = Modifier.padding(horizontal = 8.dp)) }

        itemsIndexed(list) { index, item ->
            DropOffSuggestionItem(
                item,
                minWidth,
                alpha
            ) {
                // The index comes from itemsIndexed, so it is the item's position in list, not its
                // slot in the row that includes the leading spacer.
                block(it, index)
            }
        }

        item {
            Spacer(
                modifier = Modifier.padding(
                    start = 8.dp,
                    end = 8.dp,
                )
            )
        }
    }
}


@Composable
fun SuggestDropOff(
    suggestList: PadHomeSuggestModelState,
    minWidth: Float,
    block: (SuggestItem, Int) -> Unit,
    alpha: Float
) {
    // Every state other than Success draws nothing, not even the padded background.
    if (suggestList is PadHomeSuggestModelState.Success) {
        DropOffSuggestions(
            list = suggestList.list,
            minWidth = minWidth,
            block = block,
            alpha = alpha
        )
    }
}

/**
 * Matches the lowercased but untrimmed name, so "Home" gets the home icon while " home" and any
 * other name get the map pin.
 */
fun SuggestItem.getIconResource(): Int {
    var iconTitle = name.lowercase()
    val iconRes = when (iconTitle) {
        "home" -> {
            R.drawable.be_ics_picon_user_interface_home
        }
        "work" -> {
            R.drawable.ics_picon_biz_finance_briefcase
        }
        else -> {
            R.drawable.be_ics_picon_map_pin24
        }
    }
    return iconRes
}
