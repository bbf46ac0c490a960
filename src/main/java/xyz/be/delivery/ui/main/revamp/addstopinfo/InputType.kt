/*
 * Enumerates eleven input kinds, from PHONE and NAME through FLOOR and ADD_FAV.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

enum class InputType {
    PHONE,
    NAME,
    COD,
    NOTE,
    ADDRESS,
    MORE_INFO,
    MINE,
    SELECTED_POSITION,
    DELETE_RECIPIENT,
    FLOOR,
    ADD_FAV
}
