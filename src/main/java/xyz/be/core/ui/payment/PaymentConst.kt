/*
 * Classifies integer payment-method and error-flag codes by checking whether they appear in fixed
 * lists.
 */
package xyz.be.core.ui.payment

fun isPaymentMethodEligible(method: Int): Boolean {
    return method in mutableListOf(
        21,
        22,
        26,
        19,
        25,
        29,
        27,
        40
    )
}

/**
 * A null flag is never in the list, so it gives false.
 */
fun isPaymentErrorFlagged(flag : Int?): Boolean {
    return flag in PaymentErrorFlag.getErrorCodes()
}

fun isLegacyMethod(method: Int): Boolean {
    return method in mutableListOf(
        18
    )
}

/**
 * E-invoice requests are turned off for the legacy payment methods.
 */
fun isEInvoiceDisabled(method: Int): Boolean = isLegacyMethod(method)

@JvmName("isLegacyPaymentMethod")
fun Int.isLegacyMethod(): Boolean = isLegacyMethod(this)
