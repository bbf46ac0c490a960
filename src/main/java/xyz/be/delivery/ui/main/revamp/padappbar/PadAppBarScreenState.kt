/*
 * Lists the screens the pad app bar can be set up for: home variants, fare check, booking
 * confirmation, notes, market flows, forms, shop club steps, location search, favourites and tabs.
 */
package xyz.be.delivery.ui.main.revamp.padappbar

enum class PadAppBarScreenState {
    PAD_NEW_HOME,
    PAD_OLD_HOME,
    PAD_CHECK_FARE,
    PAD_CONFIRM_BOOKING,
    PAD_NOTE,
    PAD_NOTE_INSURANCE,
    PAD_DETAIL,
    PAD_OLD_DROP_OFF,
    PAD_OLD_PICKUP,
    PAD_BOOKING_MARKET,
    PAD_SHOPPING_MARKET,
    PAD_RECIPIENT_MARKET,
    FORM_LIST,
    FORM_DETAIL,
    SHOP_CLUB_INTRO,
    SHOP_CLUB_REGISTER,
    SHOP_CLUB_REGISTER_RESULT,
    SHOP_CLUB_MAIN_BOARD,
    LOCATION_SEARCH_MAIN_BOARD,
    CREATE_FAV,
    TAB_HISTORY,
    TAB_PROMO
}
