/*
 * Lists the three origins: route points, saving an address, adding a favourite.
 */
package xyz.be.delivery.ui.selectonmap

/**
 * Where the search screen was opened from.
 */
enum class SearchScreenSource {
    PICK_UP_DROP_OFF,
    SAVE_ADDRESS,
    ADD_FAVORITE,
}
