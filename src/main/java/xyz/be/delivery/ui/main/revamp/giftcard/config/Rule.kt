/*
 * Groups three disabling lists whose elements are typed Any, so readers must check each element's
 * type.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

data class Rule(
    val disabledBySpecial: List<Any>,
    val disabledByPayment: List<Any>,
    val disabledByKyc: List<Any>
)
