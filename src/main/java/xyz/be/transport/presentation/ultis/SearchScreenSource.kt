package xyz.be.transport.presentation.ultis

/**
 * Represents which screen triggered the location search.
 */
enum class SearchScreenSource {
    // Search triggered from Pick Up / Drop Off selection screen
    PICK_UP_DROP_OFF_SCREEN,

    // Search triggered from Change Destination screen
    CHANGE_DESTINATION_SCREEN,

    // Search triggered from Ask For Location screen
    ASK_FOR_LOCATION_SCREEN,

    // Search triggered from Save Location screen
    SAVE_LOCATION_SCREEN,

    // Search triggered from Select Location screen
    SELECT_LOCATION_SCREEN
}
