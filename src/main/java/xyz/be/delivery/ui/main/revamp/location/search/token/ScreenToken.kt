/*
 * Defines the numbered screens of the location search flow, where each number is a stable integer.
 */
package xyz.be.delivery.ui.main.revamp.location.search.token

enum class ScreenToken(val value: Int) {

    PICK_DROP(1),
    SAVED(2),
    CREATE_FAV(3),
    CHANGE_DEST(4),
    CHANGE_BOOKING(5),
    CHANGE_BOOKING_DETAIL(6),
    DELI_FORM(8),
    CREATE_FAV_CHOOSE_LOCATE(10),
    OPEN_CREATE_FAV_FROM_MAIN_SEARCH(11),
    OPEN_EDIT_FAV_FROM_MAIN_SEARCH(12),
    MAP_RESULT(13),
    PAD_HOME(14),
    /**
     * These two entries carry numbers 7 and 9, so the declaration order differs from numeric
     * order.
     */
    SHOP_CLUB_RESULT(7),
    SHOP_CLUB_BOARD(9)
}
