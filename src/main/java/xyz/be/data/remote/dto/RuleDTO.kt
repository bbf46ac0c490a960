/*
 * Groups three nullable lists of strings; any list may arrive as null.
 */
package xyz.be.data.remote.dto

data class RuleDTO(
    val disabledByServices: List<DisabledSpecialServiceDTO>?,
    val disabledByPayment: List<DisabledByPaymentDTO>?,
    val disabledServiceByKyc: List<DisabledByKycDTO>?
)
