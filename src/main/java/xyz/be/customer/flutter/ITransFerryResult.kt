/*
 * Callback reporting which payment option was selected or which one failed.
 */
package xyz.be.customer.flutter

import xyz.be.model.user.wallet.newpayment.PaymentOption

interface ITransFerryResult {
  fun onPaymentSelected(paymentOption: PaymentOption)

  fun onPaymentFailed(paymentOption: PaymentOption)
}
