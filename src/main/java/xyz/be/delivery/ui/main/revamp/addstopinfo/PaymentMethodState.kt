/*
 * Either Empty with no payload, or Data wrapping a single PaymentOption value.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.user.wallet.newpayment.PaymentOption

sealed interface PaymentMethodState {
    object Empty : PaymentMethodState
    data class Data(val data: PaymentOption) : PaymentMethodState
}
