/*
 * Declares the tracking contract for delivery screens and flows. Callers pass an event name,
 * screen or component enum plus optional string-keyed parameter maps. The nested enums supply the
 * exact strings that go out as event names, screen names, component ids and parameter keys.
 * ImlFireBaseTracking turns each call into one event name and a parameter map.
 */
package xyz.be.core.tracking

interface IDeliveryTracking {
    /**
     * The parameter accepts any EventName value, not only the eKYC instruction start event, and
     * the event is sent with no parameters of its own.
     */
    fun trackEvent(eventName: EventName)
    /**
     * The default builds a new empty map on every call. In ImlFireBaseTracking, entries from this
     * map are added after screen_name and screen_class, so a matching key replaces them.
     */
    fun trackingScreenViewByName(screenName: String, screenClass: Class<*>, hashMap: HashMap<String, Any> = hashMapOf())

    /** Same as trackingScreenViewByName with no extra properties, under the name the delivery screens call. */
    fun trackScreenViewByName(screenName: String, screenClass: Class<*>) = trackingScreenViewByName(screenName, screenClass)
    /**
     * Sends the enum's value string as the screen name, so the constant's name itself is never
     * sent.
     */
    fun trackingScreenView(screenName: ScreenName, screenClass: Class<*>, hashMap: HashMap<String, Any> = hashMapOf())
    /**
     * A null componentView sends no component_id key, and a null map adds no extra parameters.
     */
    fun trackComponentView(componentView: ComponentView?, hashMap: HashMap<String, Any>? = null)
    fun trackEkycReject(rejectedCase: String?)
    fun trackFindingDriverCancel(orderId: String?, cancelRequest: String?)
    /**
     * currentCity is sent as a string: 5 becomes "5", and null becomes the text "null".
     */
    fun trackEventWithCity(deliveryEkycInstructionStart: EventName, currentCity: Int?)
    fun trackCustomerNormalCall(screenName: String?, freeCallAvailable: Boolean)
    /**
     * Only a null errorId produces an event.
     */
    fun trackMultiOrderIntripCreate(errorId: Int?)
    /**
     * The id chooses both the display name sent and the component id sent, and name is used only
     * for some ids.
     */
    fun trackSelectService(id: Int, name: String)
    fun trackEventWithParams(eventName: EventName, params: HashMap<String, Any>)
    fun trackTapCallFree()
    /**
     * A null errorCode is sent as the text "null".
     */
    fun trackEkycErrorTryAgain(errorCode: Int?)

    /**
     * The value string is sent as component_id. Two constants send a value that differs from their
     * constant name: PAD_EKYC_DOC_FRAUD sends "pad_ekyc_block" and PAD_EKYC_SELFIE_DOC_NOT_MATCH
     * sends "pad_ekyc_reject".
     */
    enum class ComponentView (val value: String) {
        POPUP_CONFIRM_CHANGE_DROPOFF("popup_confirm_change_dropoff"),
        PAD_EKYC_REQUIREMENT("pad_ekyc_requirement"),
        PAD_EKYC_AUTOMATION_INSTRUCTION("pad_ekyc_automation_instruction"),
        PAD_EKYC_PHOTO_FRONT_DOC("pad_ekyc_photo_front_doc"),
        PAD_EKYC_PHOTO_BACK_DOC("pad_ekyc_photo_back_doc"),
        PAD_EKYC_VIDEO_SELFIE("pad_ekyc_video_selfie"),
        PAD_EKYC_AUTOMATION_VERIFY("pad_ekyc_automation_verify"),
        PAD_EKYC_POPUP_VERIFY_UNSUCCESSFUL("pad_ekyc_popup_verify_unsuccessful"),
        PAD_EKYC_VERIFY_SUCCESSFUL("pad_ekyc_verify_successful"),

        PAD_EKYC_DOC_FRAUD("pad_ekyc_block"),
        PAD_EKYC_SELFIE_DOC_NOT_MATCH("pad_ekyc_reject"),

        DIALOG_CHARGE_FAILED_SYSTEM_ERROR("dialog_charge_failed_system_error"),
        DIALOG_CHARGE_FAILED("dialog_charge_failed"),
        DIALOG_CHARGE_FAILED_BALANCE("dialog_charge_failed_balance")
    }

    enum class ScreenName (val value: String) {
        PAD_OPTION_ADDED("pad_option_added"),
        pad_seller_club_register("pad_seller_club_register"),
        /**
         * Sends "pad_member_tier", not the constant's own name.
         */
        pad_seller_club("pad_member_tier"),
        pad_home("pad_home"),
        pad_home_v2("pad_home_v2"),
        pad_confirm_booking("pad_confirm_booking"),
        pad_check_fare("pad_check_fare"),
        pad_delivery_details("pad_delivery_details"),
        pad_delivery_form("pad_delivery_form"),
        create_delivery_form("create_delivery_form"),
        recipient_input_delivery_form("recipient_input_delivery_form"),
        recipient_sent_delivery_form("recipient_sent_delivery_form"),
        recipient_delivery_form_expired("recipient_delivery_form_expired"),
        pad_add_gift_card("pad_add_gift_card"),
        pad_view_gift_card("pad_view_gift_card"),
        pad_manage_order("pad_manage_order"),
        pad_finding_driver("pad_finding_driver"),
        pad_in_delivery("pad_in_delivery"),
        shopping_confirm_booking("shopping_confirm_booking"),
    }

    /**
     * The value is the event name string handed to the analytics call. Upper-case and lower-case
     * constant styles are mixed, but only the value string matters.
     */
    enum class EventName (val value: String) {
        SCREEN_VIEW("screen_view"),
        COMPONENT_VIEW("component_view"),
        FINDING_DRIVER_CANCEL("delivery_finding_driver_cancel_request"),
        DELIVERY_TAP_CALL_FREE("delivery_tap_call_free"),
        DELIVERY_MULTI_ORDER_INTRIP_CREATE("delivery_multi_order_intrip_create"),

        delivery_ekyc_options_close("delivery_ekyc_options_close"),
        delivery_ekyc_instruction_start("delivery_ekyc_instruction_start"),
        delivery_ekyc_instruction_back("delivery_ekyc_instruction_back"),
        delivery_ekyc_camera_icon_card_front("delivery_ekyc_camera_icon_card_front"),
        delivery_ekyc_camera_icon_card_back("delivery_ekyc_camera_icon_card_back"),
        delivery_ekyc_camera_icon_selfie("delivery_ekyc_camera_icon_selfie"),
        delivery_ekyc_camera_card_front_close("delivery_ekyc_camera_card_front_close"),
        delivery_ekyc_confirm_card_front_close("delivery_ekyc_confirm_card_front_close"),
        delivery_ekyc_camera_card_back_close("delivery_ekyc_camera_card_back_close"),
        delivery_ekyc_confirm_card_back_close("delivery_ekyc_confirm_card_back_close"),
        delivery_ekyc_camera_selfie_close("delivery_ekyc_camera_selfie_close"),
        delivery_ekyc_confirm_selfie_verify_now("delivery_ekyc_confirm_selfie_verify_now"),
        delivery_ekyc_confirm_selfie_close("delivery_ekyc_confirm_selfie_close"),
        delivery_ekyc_error_try_again("delivery_ekyc_error_try_again"),
        delivery_ekyc_result_success("delivery_ekyc_result_success"),
        delivery_ekyc_result_reject("delivery_ekyc_result_reject"),
        delivery_ekyc_result_blocked_permanent("delivery_ekyc_result_blocked_permanent"),
        ride_first_trip("ride_first_trip"),
        deli_confirm_schedule_order("deli_confirm_schedule_order"),
        CUSTOMER_NORMAL_CALL("customer_normal_call"),

        SELECT("select"),

        ITEM_VIEW("item_view"),
        BEAD_IMPRESSION("bead_impression"),
        BEAD_CLICK("bead_click"),
        BEAD_EXPOSURE("bead_exposure"),
        AD_SHOPPING_ACCEPTED("ad_shopping_accepted"),
        AD_SHOPPING_COMPLETED("ad_shopping_completed"),
        AD_DELIVERY_REQUESTED("ad_delivery_requested"),
        AD_DELIVERY_ACCEPTED("ad_delivery_accepted"),
        AD_DELIVERY_COMPLETED("ad_delivery_completed"),

        PAD_PRICE_INFO("pad_price_info"),
        TOGGLE_INSURANCE("toggle_insurance"),
        ACTIVATE_INSURANCE("activate_insurance"),
        REMOVE_INSURANCE("remove_insurance"),
    }

    /**
     * These are parameter keys. The keys screen_name, screen_class and utm_source are written as
     * literal strings in ImlFireBaseTracking and are not defined in this enum.
     */
    enum class EventParam (val value: String) {
        USER_CURRENT_LOCATION("user_current_location"),
        ORDER_ID("order_id"),
        CANCEL_REQUEST("cancel_request"),
        ERROR_CODE("error_code"),
        COMPONENT_ID("component_id"),
        SERVICE("service"),
        reason_reject("reason_reject"),
        customer_city("customer_city"),
        distance("distance"),
        final_price("final_price"),
        engagement_id("engagement_id"),

        SCREEN("screen"),
        FREECALL_AVAILABLE("freecall_available"),
        SERVICE_ID("service_id"),
        DISPLAY_NAME("display_name"),

        ITEM_ID("item_id"),
        INDEX("index"),
        SOURCE("source"),
    }

}
