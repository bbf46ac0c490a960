/*
 * KYC-based DisabledBy case that pairs an integer case type with message parts typed as Any.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

data class DisabledByKyc(
    val caseType: Int,
    val disabledMessage: List<Any>
) : DisabledBy
