/*
 * The kinds of rows of the plan's option picker: the payment method, the promotion and a plain
 * ride option.
 */
package xyz.be.customer.dialycommute.ui.components

enum class Option {
    PAYMENT,
    PROMO,
    OPTION,
}
