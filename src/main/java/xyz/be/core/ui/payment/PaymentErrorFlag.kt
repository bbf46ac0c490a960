/*
 * Supplies the fixed error codes that isPaymentErrorFlagged checks against, building a new list on
 * every call.
 */
package xyz.be.core.ui.payment

object PaymentErrorFlag {
    fun getErrorCodes(): List<Int> {
        return mutableListOf(
            800,
            801,
            802,
            803,
            803,
            804,
            805,
            806,
            807,
            808,
            811,
            812,
            813,
            814,
            815
        )
    }
}
