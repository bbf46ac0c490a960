/*
 * Load state of one locale's payment texts in PaymentStaticModel; a locale without a state has not
 * been loaded yet.
 */
package xyz.be.model.payment

enum class State {
    COMPLETED,
}
