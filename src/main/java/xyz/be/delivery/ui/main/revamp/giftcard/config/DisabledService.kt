/*
 * Service-based DisabledBy case holding an integer service type and its message text.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

data class DisabledService(
    val serviceType: Int,
    val disabledMessage: String
) : DisabledBy
