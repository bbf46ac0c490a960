/*
 * One add-on service offered for a stop (gift, bulky, SMS, door-to-door...) with the fee it adds.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

data class SpecialServiceModel(val type: SpecialServiceType, val fee: Long)
