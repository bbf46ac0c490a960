/*
 * Shared names and numbers used across the customer app: string keys, request codes, flags and a
 * few limits, all held in one interface. Every field is implicitly public, static and final. The
 * String and int fields set from literals are compile-time constants, so their values are copied
 * into the classes that use them, and changing one means recompiling those users. The Integer and
 * Float fields are boxed objects instead and are read at run time. Several names differ from their
 * values, so search by value when tracing a stored or passed key.
 */
package xyz.be.customer;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this interface and its fields.
 */
@Keep
public interface Constants {

    /**
     * String keys are case-sensitive and must match exactly on the writing and reading sides.
     */
    String KEY_URL = "url";
    String COUNTRY_CODE = "country_code";
    String KEY_DATA = "data";
    String KEY_ID = "id";
    String KEY_PICKUP_LOCATION = "pickup_location";
    String KEY_PICKUP_LOCATION_ADDRESS = "pickup_location_address";
    String KEY_PICKUP_LOCATION_ADDRESS_NAME = "pickup_location_address_name";
    String KEY_DROP_LOCATION_ADDRESS = "drop_location_address";
    /**
     * Has the same value as COUNTRY_CODE, so either name reads and writes the same key.
     */
    String KEY_COUNTRY_CODE = "country_code";
    String KEY_TITLE = "title";
    String KEY_TYPE = "type";
    String KEY_NAME = "name";
    String KEY_CAMPAIGN_ID = "campaign_id";
    String KEY_POST_ID = "post_id";
    String KEY_MESSAGE = "message";
    String KEY_STOP_POINTS = "stop_points";
    String KEY_DROP_LOCATION_ADDRESS_NAME = "drop_location_address_name";
    String KEY_PRODUCT_TYPE = "product_type";
    String KEY_SOUND_NAME = "sound";
    String KEY_LOCALE = "locale";
    String KEY_PICTURE = "picture";
    String KEY_LATITUDE = "latitude";
    String KEY_LONGITUDE = "longitude";
    String KEY_NOTIFICATION_ID = "notification_id";
    String KEY_POST_NOTIFICATION_ID = "post_notification_id";
    String KEY_PROMO_ID = "promo_id";
    String KEY_DELETE_FLAG = "delete_flag";
    String KEY_ARR_LAST_DESTINATION = "arr_last_destination";
    String KEY_PHONE_NO = "phone_no";
    String KEY_EMERGENCY_NO = "emergency_no";
    String KEY_ADDRESS_ID = "address_id";
    String KEY_LATITUDE_DRIVER = "driver_latitude";
    String KEY_LONGITUDE_DRIVER = "driver_longitude";
    String KEY_LOCATION_ADDRESS = "location_address";
    String KEY_LOCATION_ADDRESS_NAME = "location_address_name";
    String KEY_PICK_UP = "pick_up";
    String KEY_DROP_OFF = "drop_off";
    String KEY_PACKAGES = "packages";
    String KEY_ORDER_ID = "order_id";
    String KEY_FOOD_ORDER_ID = "food_order_id";
    String KEY_CLEAN_ORDER_ID = "clean_order_id";
    String KEY_HTML = "html";
    /**
     * These values start with "key_", unlike most keys here, so the name and the value do not
     * follow one pattern.
     */
    String KEY_E_WALLET_SERVICE = "key_e_wallet_service";
    String KEY_WEB_URL = "key_web_url";
    String KEY_WEB_HTML = "key_web_html";
    String KEY_MUST_HAVE_AUTHORIZATION = "key_must_have_authorization";
    String KEY_ACCESS_TOKEN = "access_token";
    String KEY_DEVICE_TOKEN = "device_token";
    String KEY_CARD_ID = "card_id";
    String KEY_IS_CONFIRMED = "is_confirmed";
    String KEY_DELIVERY_ID = "delivery_id";
    String DELIVERY_STATUS = "delivery_status";
    String KEY_TAB_INDEX = "tab_index";
    String KEY_FLAG = "flag";
    String KEY_DRIVER_ID = "driver_id";
    String KEY_ETA = "eta";
    String KEY_BUSINESS_ID = "business_id";
    String KEY_CONTRACTS_URL = "contracts_url";
    String KEY_TERMS_OF_USE_URL = "terms_of_use_url";
    String KEY_IS_SUCCESS = "is_success";
    String KEY_ADDRESS = "address";
    String KEY_GOOGLE_PLACE_ID = "google_place_id";
    String KEY_PAYMENT_METHOD = "payment_method";
    String KEY_RIDE_ACCEPTED = "ride_accepted";
    String KEY_BOOK_TRIP = "book_trip";
    String KEY_BOOKING_SERVICE_TYPE = "booking_service_type";
    String KEY_DEEP_LINK = "deep_link";
    /**
     * The value is mixed case, so a lookup must use this exact casing.
     */
    String KEY_CLASS_DEEP_LINK = "Class_Deep_Link";
    String KEY_CITY = "city";
    String KEY_EVENT = "event";
    String KEY_DOWNLOAD_SOURCE = "download_source";
    String KEY_AD_ID = "ad_id";
    String KEY_KEEP_DUPLICATE = "keep_duplicate";
    String KEY_RIDE_TIME = "ride_time";
    String KEY_RIDE_DISTANCE = "ride_distance";
    String KEY_SHOW_DIALOG = "show_dialog";
    /**
     * The name and the value differ: the key actually used is "popup_ttl".
     */
    String KEY_TIME_TO_SHOW_REDISPATCH_NOTIFICATION = "popup_ttl";
    String KEY_PLAY_SOUND = "play_sound";
    String KEY_SHOW_PUSH = "show_push";
    String KEY_PUSH_CLICKED = "push_clicked";
    String KEY_REQUEST_CODE = "request_code";
    String KEY_PROMOTE_COMPONENT_SELECTED = "promote_component_selected";
    String KEY_REFERRAL_CODE = "referral_code";
    String KEY_USER_ID = "user_id";
    String KEY_REFERRER = "referrer";
    String KEY_AUTO_FOCUS_TRIP_CODE = "auto_focus_trip_code";
    String KEY_LOCATION = "location";
    String KEY_EXPECTED_HIGHLIGHT_VEHICLES = "expected_highlight_vehicles";
    String KEY_POPUP_TITLE = "popup_title";
    String KEY_POPUP_MESSAGE = "popup_message";
    String KEY_SHOW_PROMO_ONBOARDING = "show_promo";
    String KEY_SHOW_CLOSE = "show_close";
    String KEY_SUBSCRIPTION_ID = "subscription_id";
    String KEY_BOOKING_ID = "booking_id";
    String KEY_ENGAGEMENT_ID = "engagement_id";
    String KEY_PUSH_CALL_DRIVER = "push_call_driver";
    String KEY_PREFERRED_PAYMENT_MODE = "preferred_payment_mode";
    String KEY_OPEN_EDIT_PROFILE = "open_edit_profile";
    String KEY_OPEN_SAVED_ADDRESS = "open_saved_address";
    String CONTACT_DATA = "contact_data";
    /**
     * The value contains spaces, which string keys allow; use the constant rather than retyping
     * the text.
     */
    String SHOW_TOOL_TOP_TRANSLATE_ACTION = "show tooltip for translate action 1st";
    String KEY_DEFAULT_COUNTRY_CODE = "default_country_code";
    String KEY_DEEPINDEX = "deepindex";
    String KEY_NETWORK_TYPE = "network_type";
    String KEY_NETWORK_INFO = "network_info";
    /**
     * The key stored under this name is "provider", not anything containing "network_name".
     */
    String KEY_NETWORK_NAME = "provider";
    /**
     * Written in camelCase, unlike the snake_case keys around it.
     */
    String BIOMETRIC_ENABLE_COUNT = "biometricEnableCount";
    String LINKED_WALLET_MESSAGE = "linked_wallet_message";
    String LINKED_WALLET = "linked_wallet";
    String KEY_CLIENT_INFO = "client_info";
    String KEY_PLACEID = "placeId";
    String KEY_LAST_SELECTED_VEHICLE_TYPE = "last_selected_vehicle_type";
    String KEY_SESSION_ID = "session_id";
    String KEY_IMAGE = "image";
    String KEY_CURRENCY_PRECISION = "currency_precision";
    String KEY_VEHICLE_TYPES = "vehicle_types";
    String KEY_BEST_COUPON_DISABLED = "best_coupon_disabled";
    String KEY_COUPON_ID = "coupon_id";
    String NOTIF_CHANNEL_DEFAULT = "default_007";
    /**
     * VEHICLE_AUTO is an int compile-time constant, so its value is copied into switch cases and
     * comparisons elsewhere.
     */
    int VEHICLE_AUTO = 1;
    /**
     * The request codes here (292, 2, 3, 4, 8, 888, 1369, 9991, 9992, 9994, 9995 and 4660) all
     * differ, so a result handler can tell them apart by code alone.
     */
    int REQUEST_CODE_LOCATION = 292;
    int FLAG_INIT_CALL = 414;
    int FLAG_END_CALL = 415;
    int REQUEST_CODE_ADD_HOME = 2;
    int REQUEST_CODE_ADD_WORK = 3;
    int REQUEST_CODE_ADD_NEW_LOCATION = 4;
    int REQUEST_CODE_EDIT_ADDRESS = 8;
    int REQ_DEL_ACCOUNT = 888;
    /**
     * Integer rather than int, so this is a boxed object and not a compile-time constant. It
     * unboxes where an int is needed and cannot be used as a switch case label.
     */
    Integer REQ_REQUIRE_CONTACTS = 1369;
    Integer REQ_CREATE_PIN = 9995;
    Integer REQ_LOGIN_BY_PIN = 9994;
    String KEY_SERVICE_TYPE = "service_type";
    String KEY_PIN_TOKEN = "pin_token";
    String KEY_OTP_SCREEN_TYPE = "screen_type";
    Integer REQ_UPDATE_PIN = 9992;
    Integer REQ_VERIFY_OTP = 9991;
    String KEY_CREATE_PIN_SUCCESS = "create_pin_success";
    String KEY_UPDATE_PIN_SUCCESS = "update_pin_success";
    String KEY_LOGIN_PIN_SUCCESS = "login_pin_success";
    String KEY_NEW_PAYMENT_ADD_CARD_SUCCESS = "key_new_payment_add_card_success";
    String KEY_NEW_PAYMENT_ADD_CARD_MSG = "key_new_payment_add_card_msg";
    String KEY_NEW_PAYMENT_ADD_CARD_METHOD = "key_new_payment_add_card_method";
    /**
     * Boxed Integer with value 1; it unboxes to 1 where an int limit is needed.
     */
    Integer MAX_DESTINATION = 1;
    String KEY_FORGOT_PIN = "forgot_pin";
    String KEY_SERVICE = "service";
    String KEY_SERVICE_GROUP_ID = "service_group_id";
    String VN_COUNTRY_CODE = "+84";
    /**
     * Boxed Float; 16.5f unboxes to a float at run time wherever it is used.
     */
    Float MAX_ZOOM_POI = 16.5f;
    String ORDER_STATUS = "order_status";
    String STAR_1 = "1_star";
    String STAR_2 = "2_star";
    String STAR_3 = "3_star";
    String STAR_4 = "4_star";
    String STAR_5 = "5_star";
    String NAPAS_URL_FLAG = "napas_url_flag";
    String NAPAS_CLOSE_FLAG = "napas_close_flag";
    String NAPAS_TOP_UP_FLAG = "napas_top_up_flag";
    String TYPE_HOME = "home";
    /**
     * This value and TYPE_WORK_VNI contain non-ASCII characters, so the source must be compiled as
     * UTF-8 to keep these exact strings.
     */
    String TYPE_HOME_VNI = "nhà";
    String TYPE_WORK = "work";
    String TYPE_WORK_VNI = "công ty";
    /**
     * Another key whose value is a phrase with spaces rather than a short identifier.
     */
    String KEY_NUMBER_OF_ACTIVE_TRIP_TRANS = "number of transport trips which are active";
    String PROVIDER_SIGININ = "provider_signin";
    String WAITING_TIME_CAL = "waiting_time";
    String SP_INSTALL_REFERRER_CONTENT = "sp_install_referrer_content";
    String SP_OTP_SCREEN_OPEN = "sp_otp_screen_open";
    String CHAT_DELIVERY_ID = "chat_delivery_id";
    /**
     * Hex literal equal to 4660 in decimal; it does not match any other request code in this
     * interface.
     */
    int NEW_PAYMENT_TOP_UP = 0x1234;
    String COMING_BACK_TIME = "coming_back_time";
    int TIME_TO_UPDATE_BACKGROUND_APP = 5;
}
