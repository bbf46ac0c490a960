/*
 * Adds one lazy-list item for the sender stop: an 8dp divider in the blush color, the pickup row,
 * then a plain 8dp gap. Every callback from the pickup row goes to the model with a fixed 0. The
 * per-stop handlers elsewhere send index + 1, so 0 stays apart for the sender.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.BeColor
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus
import xyz.be.model.DeliveryRequest

internal fun LazyListScope.MainContentViewRenderSender(senderState: SenderState,
                                                      stopSelectedState: Map<String, Boolean>,
                                                      expandedGiftState: Map<Pair<String,Int>, Pair<SpecialServiceUIStatus, DeliveryRequest?>>,
                                                      suggestState: SuggestContactState,
                                                      model: AddStopInfoModel,) {
    // Both spacers sit in the same item as the pickup row, so they scroll with it as one unit.
    item {
        Spacer(
            modifier = Modifier
                .background(BeColor.colorBlush)
                .fillMaxWidth()
                .height(8.dp)
        )
        // Callers must pass SenderState.Data, or the cast fails. The cast also smart-casts
        // senderState for the isSelected read below.
        PickUpItem(
            sender = (senderState as SenderState.Data).sender,
            error = emptyMap(),
            focus = emptyMap(),
            onChange = { item, type, opt ->
                model.onChange(item, type, opt, 0)
            }, onTrailingIconClick = { item, type -> model.onTrailingClick(item, type, 0) },
            onFocus = { _, _, flag -> model.onFocus(flag) },
            expanded = senderState.selected,
            suggestContacts = suggestState,
            onScrollTo = { item, i, flag -> model.scrollTo(item.id, 0, flag) },
        )
        // Unlike the top spacer, this gap has no background color.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
        )
    }
}
