/*
 * KYC-based DisabledBy case that pairs an integer case type with its styled message parts.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

import xyz.be.core.ui.widget.bespannable.TextStyleModel

data class DisabledByKyc(
    val caseType: Int,
    val disabledMessage: List<TextStyleModel>
) : DisabledBy
