/*
 * Lists the special-service kinds, each with a fixed integer key from 0 to 5.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

enum class SpecialServiceType(val key: Int) {
    other(key = 0),
    cod(key = 1),
    gift(key = 2),
    bulky(key = 3),
    sms(key = 4),
    door2door(key = 5)
}
