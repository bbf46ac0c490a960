/*
 * Gives each special-service kind its own UI state. Every variant except Other carries an icon, a
 * title, an enabled flag, a selected flag and a description status of its own type. Cod, DOOR2DOOR,
 * Bulky and SMS also carry an integer amount, while Gift and SMS add a nullable information object.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

import xyz.be.delivery.ui.main.revamp.booking.sms.SmsInformation
import xyz.be.delivery.ui.main.revamp.giftcard.config.InformationUIGiftModel

sealed class SpecialServiceUIStatus {
    /**
     * Other is a singleton with no fields, so a match on it has no data to read.
     */
    object Other : SpecialServiceUIStatus()

    /** The screens read each field under a second name: isEnabled, isSelected, iconUrl, desStatus, price. */
    data class Cod(
        val description: CodDesStatus,
        val icon: String,
        val enabled: Boolean,
        val title: String,
        val codAmount: Int,
        val enableCod: Boolean,
    ) : SpecialServiceUIStatus() {
        val isEnabled get() = enabled; val isSelected get() = enableCod; val iconUrl get() = icon
        val desStatus get() = description; val price get() = codAmount
    }

    data class DOOR2DOOR(
        val description: Door2DoorDesStatus,
        val icon: String,
        val enabled: Boolean,
        val title: String,
        val door2DoorFee: Int,
        val enable: Boolean,
    ) : SpecialServiceUIStatus() {
        val isEnabled get() = enabled; val isSelected get() = enable; val iconUrl get() = icon
        val desStatus get() = description; val price get() = door2DoorFee
    }

    data class Gift(
        val description: GiftDesStatus,
        val icon: String,
        val description2: InformationUIGiftModel?,
        val enabled: Boolean,
        val enableGift: Boolean,
        val title: String,
    ) : SpecialServiceUIStatus() {
        val isEnabled get() = enabled; val isSelected get() = enableGift; val iconUrl get() = icon
        val desStatus get() = description; val information get() = description2
    }

    data class Bulky(
        val description: BulkyDesStatus,
        val icon: String,
        val enabled: Boolean,
        val title: String,
        val limitBulky: Int,
        val enableBulky: Boolean,
    ) : SpecialServiceUIStatus() {
        val isEnabled get() = enabled; val isSelected get() = enableBulky; val iconUrl get() = icon
        val desStatus get() = description; val price get() = limitBulky
    }

    /**
     * SMS is the only variant that holds both a nullable information object and a fee.
     */
    data class SMS(
        val description: SMSDesStatus,
        val description2: SmsInformation?,
        val icon: String,
        val enabled: Boolean,
        val title: String,
        val smsFee: Int,
        val enableSms: Boolean,
    ) : SpecialServiceUIStatus() {
        val isEnabled get() = enabled; val isSelected get() = enableSms; val iconUrl get() = icon
        val desStatus get() = description; val information get() = description2; val price get() = smsFee
    }
}
