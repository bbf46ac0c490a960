/*
 * Groups the three disabling lists of a special service: by another selected service, by the
 * payment method and by the KYC case.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

data class Rule(
    val disabledByServices: List<DisabledService>,
    val disabledByPayment: List<DisabledByPayment>,
    val disabledByKyc: List<DisabledByKyc>
) {
    val disabledServices: List<DisabledService> get() = disabledByServices
    val disabledPayments: List<DisabledByPayment> get() = disabledByPayment
    val services: List<DisabledService> get() = disabledByServices
    val payments: List<DisabledByPayment> get() = disabledByPayment
    val kycs: List<DisabledByKyc> get() = disabledByKyc
}
