/*
 * Gives each special-service kind its own UI state. Every variant except Other carries an icon, a
 * title, isEnabled and edit flags, and a description status of its own type. Cod, DOOR2DOOR, Bulky
 * and SMS also carry an integer cod, while Gift and SMS add a nullable information object.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

import xyz.be.delivery.ui.main.revamp.booking.sms.SmsInformation
import xyz.be.delivery.ui.main.revamp.giftcard.config.InformationUIGiftModel

sealed class SpecialServiceUIStatus {
    /**
     * Other is a singleton with no fields, so a match on it has no data to read.
     */
    object Other : SpecialServiceUIStatus()

    data class Cod(
        val description: CodDesStatus,
        val icon: String,
        val isEnabled: Boolean,
        val title: String,
        val cod: Int,
        val edit: Boolean,
    ) : SpecialServiceUIStatus()

    data class DOOR2DOOR(
        val description: Door2DoorDesStatus,
        val icon: String,
        val isEnabled: Boolean,
        val title: String,
        val cod: Int,
        val edit: Boolean,
    ) : SpecialServiceUIStatus()

    data class Gift(
        val description: GiftDesStatus,
        val icon: String,
        val information: InformationUIGiftModel?,
        val isEnabled: Boolean,
        val title: String,
        val edit: Boolean,
    ) : SpecialServiceUIStatus()

    data class Bulky(
        val description: BulkyDesStatus,
        val icon: String,
        val isEnabled: Boolean,
        val title: String,
        val cod: Int,
        val edit: Boolean,
    ) : SpecialServiceUIStatus()

    /**
     * SMS is the only variant that holds both a nullable information object and a cod value.
     */
    data class SMS(
        val description: SMSDesStatus,
        val information: SmsInformation?,
        val icon: String,
        val isEnabled: Boolean,
        val title: String,
        val cod: Int,
        val edit: Boolean,
    ) : SpecialServiceUIStatus()
}
