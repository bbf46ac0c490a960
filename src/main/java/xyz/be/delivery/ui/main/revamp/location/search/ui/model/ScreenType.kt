/*
 * Integer codes for the location search screen modes. There is no code six, so the values are not
 * contiguous.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

enum class ScreenType(val value: Int) {
    PICK_DROP(1),
    SAVED(2),
    CREATE_FAV(3),
    CHANGE_DEST(4),
    CHANGE_DROP(5),
    CHANGE_PICK(7),
    DELI_FORM_DROP(8),
    DELI_FORM_PICK(9),
    CREATE_FAV_CHOOSE_LOCATE(10),
    EDIT_FAV_CHOOSE_LOCATE(11)
}
