/*
 * Gives each of the three address kinds an integer code from one to three.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

enum class SavedAddressItemType(val value: Int) {
    HOME(1),
    WORK(2),
    OTHER(3)
}
