/*
 * Names the numeric codes that arrive with push notifications; value and flag both return the
 * code.
 */
package xyz.be.customer.datastructure

enum class PushFlags(val value: Int) {

    /**
     * Codes are sparse and differ from position: RIDE_STARTED has ordinal 0 but value 3. Any
     * lookup from a received code must compare against value.
     */
    RIDE_STARTED(3),
    RIDE_ENDED(4),
    RIDE_ACCEPTED(5),
    RIDE_REJECTED_BY_DRIVER(7),
    NO_DRIVERS_AVAILABLE(8),
    WAITING_STARTED(9),
    WAITING_ENDED(10),
    CHANGE_STATE(20),
    DISPLAY_MESSAGE(21),
    ORDER_DISPATCH(51),
    STATUS_CHANGED(52),
    CHAT_MESSAGE(53),
    MENUS_STATUS(54),
    MENUS_STATUS_SILENT(55),
    PROS_STATUS_SILENT(56),
    PAYMENT_RECEIVED(70),
    DRIVER_ARRIVED(72),
    EMERGENCY_CONTACT_VERIFIED(80),
    OTP_VERIFIED_BY_CALL(81),
    INITIATE_PAYTM_RECHARGE(84),
    CUSTOMER_EMERGENCY_LOCATION(86),
    REFRESH_PAY_DATA(90),
    BID_RECEIVED(92),
    MPESA_PAYMENT_SUCCESS(93),
    MPESA_PAYMENT_FAILURE(94),
    DRIVER_ETA(104),
    /**
     * Listed out of numeric order, between 104 and 110, so code order cannot be inferred from
     * declaration order.
     */
    SHOW_NOTIFICATION_WITH_DEEPLINK(57),
    RIDE_END_GOING_FORTH(110),
    RIDE_STARTED_GOING_BACK(111),
    RE_DISPATCH(120),
    SCHEDULED_RIDE_ACCEPTED(301),
    SCHEDULED_RIDE_REJECTED_BY_DRIVER(302),
    SCHEDULED_DRIVER_ON_THE_WAY(303),
    SCHEDULED_NO_DRIVERS_AVAILABLE(304),
    SCHEDULED_DRIVER_CONFIRMED(307),
    CHAT_SUPPORT_RECEIVED(5012),
    SCHEDULED_B(308),
    BE_CLEAN(400),
    BE_CLEAN_INVALID_REPEAT_ORDER(411),
    LIVE_ACTIVITIES(500),
    SCHEDULE_CHANGE_STATUS(311),
    SCHEDULE_CANCEL_ORDER(312),
    FOUR_HOUR_TIME_OUT_ORDER(326),
    THE_DRIVER_REACT_TIP(125),
    TKS_FOR_GIFT(369),
    DELI_FORM_RECEIVE(370),
    REMOVE_MEMBER_GROUP_ORDER(16),
    CONFIRM_GROUP_ORDER(17),
    SEND_DRIVER_LOCATION(380),
    BOOK_FOR_OTHER(609),
    CLEAR_GROUP_ORDER(18)
    /**
     * Kotlin needs this semicolon to end the constants before the enum body declares members.
     */
    ;

    val flag: Int
        get() = value

    // Returns the push flag value, not the enum's position
    fun getOrdinal(): Int = value
}
