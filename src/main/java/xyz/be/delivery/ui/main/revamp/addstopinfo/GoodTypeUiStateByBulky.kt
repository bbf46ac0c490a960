/*
 * Filters each stop's good types with the gift configuration rules. This happens only once the
 * good types, the gift-service flag, the gift config and the receivers have all loaded; before
 * that the good types come back unchanged.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.giftcard.config.SpecialServiceUIModel
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.SmsDataByService
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftConfigStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceType
import xyz.be.model.delivery.GoodsType
import xyz.be.model.delivery.SubmitKey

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

/**
 * A stop keeps the "bulky" option of its weight good type only while the bulky service is on and
 * no rule of the bulky service blocks it for that receiver (for example a gift chosen on it).
 */
private fun filterGoodTypes(
    goodTypesState: GoodTypesState.Data,
    filteringRules: List<SpecialServiceUIModel>,
    receiverState: ReceiverState.Data,
    enableGiftService: EnableGiftService.Success
): Map<String, List<GoodsType>> {
    val bulkyOn = (enableGiftService.data.second as? SmsDataByService)?.enableBulkyService == true
    val bulkyRule = filteringRules.find { it.type == SpecialServiceType.bulky }
    return goodTypesState.data.mapValues { (id, types) ->
        val receiver = receiverState.data.find { it.id == id }
        val blocked = receiver != null && bulkyRule?.getCodDisabledBy(receiver, null, null)?.isNotEmpty() == true
        if (bulkyOn && !blocked) types
        else types.map { type ->
            if (type.submit_key != SubmitKey.WEIGHT.key) type
            else type.copy(values = type.values.filter { it.key != "bulky" })
        }
    }
}
