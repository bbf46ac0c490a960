/*
 * Lists pad app bar actions: navigation, sharing, forms, favourites and map.
 */
package xyz.be.delivery.ui.main.revamp.padappbar

enum class PadAppBarActionName {
    DONE,
    ACTIVITY,
    SHARE,
    BACK,
    CLOSE,
    CREATE_FORM,
    DELETE_FORM,
    DELETE_FAVOURITE,
    OPEN_MAP,
    SHOP_CLUB_SUB_TITLE_CLICK
}
