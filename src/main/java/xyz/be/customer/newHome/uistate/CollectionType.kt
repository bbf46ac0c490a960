/*
 * Collection kinds, each carrying a fixed integer id, plus an UNKNOWN constant.
 */
package xyz.be.customer.newHome.uistate

enum class CollectionType(val id: Int) {
    LISTING_RESTAURANT(13),
    RECENTLY_ORDERED(11),
    FLASH_SALE(7),
    FLASH_SALE_COUPON(14),
    UNKNOWN(-1),
}
