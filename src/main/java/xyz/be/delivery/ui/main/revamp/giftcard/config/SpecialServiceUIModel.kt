/*
 * Immutable view state for one special service: texts, a disable message for each cause, flags,
 * type and Rule.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceType
import xyz.be.domain.entity.KycStatusEntity
import xyz.be.model.DeliveryRequest

/**
 * information is nullable, so consumers must handle its absence.
 */
data class SpecialServiceUIModel(
    val description: String,
    val disableByGift: String,
    val disableByCod: String,
    val disableByService: String,
    val icon: String,
    val information: SpecialServiceInformation?,
    val isEnabled: Boolean,
    val useSms: Boolean,
    val title: String,
    val type: SpecialServiceType,
    val rule: Rule
) {
    /**
     * The rules of this service that apply to the receiver: a special service it has chosen, the
     * selected payment method, or its KYC case. An empty list means nothing blocks the service.
     */
    fun getCodDisabledBy(receiver: DeliveryRequest, paymentMethod: Int?, kyc: KycStatusEntity?): List<DisabledBy> =
        rule.disabledByServices.filter {
            when (it.serviceType) {
                SpecialServiceType.gift.key -> receiver.isGift == true
                SpecialServiceType.bulky.key -> receiver.isBulkyPackage == true
                SpecialServiceType.sms.key -> receiver.useSmsService == true
                SpecialServiceType.door2door.key -> receiver.useDoorToDoorService == true
                else -> false
            }
        } + rule.disabledByPayment.filter { it.paymentMethod == paymentMethod } +
            rule.disabledByKyc.filter { kyc != null && it.caseType == kyc.caseType }
}
