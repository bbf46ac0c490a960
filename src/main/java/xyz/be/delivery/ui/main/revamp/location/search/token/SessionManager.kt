/*
 * Builds an integer code from a screen token and a value, so SAVED with 5 gives 205.
 */
package xyz.be.delivery.ui.main.revamp.location.search.token

fun ScreenToken.toTokenCode(value: Int): Int {
    return this.value * 100 + value
}

/** The same code, for callers that pass the token as the first argument. */
@JvmName("tokenCodeOf")
fun toTokenCode(screenEnum: ScreenToken, value: Int): Int = screenEnum.toTokenCode(value)
