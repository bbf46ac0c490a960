/*
 * Builds an integer code from a screen token and a value, so SAVED with 5 gives 205.
 */
package xyz.be.delivery.ui.main.revamp.location.search.token

fun ScreenToken.toTokenCode(value: Int): Int {
    return this.value * 100 + value
}
