/*
 * A payment option is None until a PaymentOption has been loaded, and then becomes Success
 * carrying that option.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

import xyz.be.model.user.wallet.newpayment.PaymentOption

sealed class PaymentOptionState {
    object None : PaymentOptionState()

    data class Success(val data: PaymentOption) : PaymentOptionState()

}
