/*
 * Filters each stop's good types with the gift configuration rules. This happens only once the
 * good types, the gift-service flag, the gift config and the receivers have all loaded; before
 * that the good types come back unchanged.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftConfigStatus

public suspend fun collectGoodTypeUiStateByBulky(
    goodTypesState: GoodTypesState,
    enableGiftService: EnableGiftService,
    giftConfigStatus: GiftConfigStatus,
    receiverState: ReceiverState
): GoodTypesState {
    if (goodTypesState !is GoodTypesState.Data ||
        enableGiftService !is EnableGiftService.Success ||
        giftConfigStatus !is GiftConfigStatus.Success ||
        receiverState !is ReceiverState.Data
    ) {
        return goodTypesState
    }

    val filteringRules = giftConfigStatus.data

    // The copy keeps the other fields of the Data state and swaps in only the filtered map.
    return goodTypesState.copy(
        data = filterGoodTypes(
            goodTypesState = goodTypesState,
            filteringRules = filteringRules,
            receiverState = receiverState,
            enableGiftService = enableGiftService
        )
    )
}
