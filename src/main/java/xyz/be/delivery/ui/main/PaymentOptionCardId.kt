/*
 * The chosen payment option's card id as a property, as the order-placing functions read it.
 */
package xyz.be.delivery.ui.main

import xyz.be.model.user.wallet.newpayment.PaymentOption

val PaymentOption.cardId: String get() = getCardId()
