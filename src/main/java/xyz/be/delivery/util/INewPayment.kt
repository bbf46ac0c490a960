/*
 * Receives cached payment options and the preferred option from
 * FlutterBridge.handleActivityResult.
 */
package xyz.be.delivery.util

import xyz.be.model.user.wallet.newpayment.PaymentOption

interface INewPayment
{
	fun onOptionsLoaded(paymentOptions : List<PaymentOption>)

	fun onOptionSelected(paymentOption : PaymentOption)
}
