/*
 * Lists the places a transport journey can be entered from, with the string sent to analytics for
 * each. The constants fall into three groups: entry points on the app home, outcomes of a location
 * search, and actions on the booking screens. OTHER serves as the default and the reset value.
 */
package xyz.be.transport.presentation.tracking

/**
 * The value string, not the constant name, is what gets reported, and the two do not always match.
 * For example, LOCATION_SEARCH_SEARCH_COMPLETED_DO reports
 * "location_search_search_completed_drop_off".
 */
enum class TransEntryPoint(val value: String) {
    SERVICE_ICON("service_icon"),
    SEARCH_BAR("search_bar"),
    SCHEDULE_AT_HOME_SEARCH_BAR("schedule_at_home_search_bar"),
    BOOK_FOR_OTHER_AT_HOME("book_for_other_at_home"),
    TRANSPORT_SHORTCUT("transport_shortcut"),
    SUGGEST_DROP_OFF_HOME_SCREEN("suggest_dropofff_home_screen"),
    SERVICE_ICON_SCREEN("service_icon_screen"),
    TRANSPORT_GUIDE("transport_guide"),
    ACTIVITIES_SCREEN("activities_screen"),

    LOCATION_SEARCH_SEARCH_COMPLETED_PU("location_search_search_completed_pu"),
    LOCATION_SEARCH_SEARCH_COMPLETED_DO("location_search_search_completed_drop_off"),
    LOCATION_SEARCH_SEARCH_COMPLETED_SP("location_search_search_completed_stop_point"),
    LOCATION_SEARCH_SUGGEST_DROP_OFF("location_search_suggest_dropoff"),
    LOCATION_SEARCH_SAVED_LOCATION("location_search_saved_location"),

    CHOOSE_ON_MAP("choose_on_map"),
    CONFIRM_PICKUP_SUCCESS("confirm_pickup_success"),
    SCHEDULE_AT_FARE("schedule_at_fare"),
    SELECT_PROMOTION("select_promotion"),
    CLOSE_PROMOTION_SCREEN("close_promotion_screen"),
    EDIT_LOCATION("edit_location"),

    REQUEST_RIDE("request_ride"),
    /**
     * TransJourneyTracker uses OTHER when no entry point is given and after each send.
     */
    OTHER("other")
}
