/*
 * Clears the bulky service flag in a loaded gift service state when there is more than one
 * receiver. Any other combination of states is returned unchanged.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.SmsDataByService

internal fun EnableGiftService.enableBulkyByService(receiverState: ReceiverState) =
    if (this is EnableGiftService.Success && receiverState is ReceiverState.Data) {
        copy(
            data = data.copy(
                second = (data.second as SmsDataByService).run {
                    // Keeps the flag only if it is already on and there is at most one receiver;
                    // for example, two receivers always set it to false.
                    val isEnableBulky = enableBulkyService && receiverState.data.size <= 1
                    copy(enableBulkyService = isEnableBulky)
                }
            )
        )
    } else {
        this
    }
