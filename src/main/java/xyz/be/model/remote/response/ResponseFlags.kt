/*
 * Maps numeric status codes from server responses to named constants, each carrying its code and
 * whether it counts as an error, which is false unless given. Callers use constants by name or
 * check a raw code through the companion object: isErrorFlag scans every constant, and
 * eWalletErrorFlag lists the e-wallet error codes. Codes are not unique across constants, so one
 * number can match more than one name, and only the error marker decides what isErrorFlag reports
 * for it.
 */
package xyz.be.model.remote.response

/**
 * Flags sent by the server in its responses.
 */
enum class ResponseFlags(val flag: Int, val error: Boolean = false) {
    /** Custom flag to identify an empty flag sent by the server. */
    NONE(-69, true),
    /**
     * Code 14001 lies far above the other ranges and is marked as an error, so isErrorFlag(14001)
     * returns true.
     */
    ORDER_HAS_COMPLETED(14001, true),

    /**
     * Codes 100 to 104 are all marked as errors, including SHOW_MESSAGE, so isErrorFlag(104) is
     * true even for a plain message.
     */
    PARAMETER_MISSING(100, true),
    INVALID_ACCESS_TOKEN(101, true),
    ERROR_IN_EXECUTION(102, true),
    SHOW_ERROR_MESSAGE(103, true),
    SHOW_MESSAGE(104, true),

    /**
     * Assigning Drivers
     */
    ASSIGNING_DRIVERS(105),
    /**
     * No Drivers
     * Driver is not available at the moment.
     */
    NO_DRIVERS_AVAILABLE(106, true),
    /**
     * User got matched with driver, sent by server.
     */
    RIDE_ACCEPTED(107),
    /**
     * Ride got accepted by other driver
     */
    RIDE_ACCEPTED_BY_OTHER_DRIVER(108),
    /**
     * Ride cancelled by driver
     */
    RIDE_CANCELLED_BY_DRIVER(109),
    /**
     * Codes 110 to 116 take the default error value of false, so isErrorFlag returns false for
     * each of them, including REQUEST_REJECTED and REQUEST_TIMEOUT.
     */
    REQUEST_REJECTED(110),
    REQUEST_TIMEOUT(111),
    REQUEST_CANCELLED(112),
    SESSION_TIMEOUT(113),
    RIDE_STARTED(114),
    RIDE_ENDED(115),
    WAITING(116),
    /**
     * Driver location update
     */
    DRIVER_LOCATION(117),
    /**
     * On Job Cancellation
     */
    RIDE_CANCELLED_BY_CUSTOMER(118),

    /**
     * In this block only 130, 131, 144 and 156 are errors; every other code here gets false from
     * isErrorFlag.
     */
    USER_OFFLINE(130, true),
    NO_ACTIVE_SESSION(131, true),
    ENGAGEMENT_DATA(132),
    ACTIVE_REQUESTS(133),
    LAST_RIDE(134),
    COUPONS(140),
    SCHEDULED_PICKUPS(141),
    ACK_RECEIVED(142),
    ACTION_COMPLETE(143),
    ACTION_FAILED(144, true),
    SCHEDULE_ADDED(146),
    /**
     * This is a special error flag which needs to be shown as a dialog
     */
    SHOW_ERROR_DIALOG(156, true),

    /*
                 Error Codes for Tipping - 200's
                 */
    TIPPING_DISABLED(201, true),
    /**
     * The tipping codes 201 to 206 share 201, 202 and 203 with ORDER_PLACED, NO_ORDERS_FOR_USER
     * and ORDERS_FOR_USER below; because the tipping constants are errors, isErrorFlag returns
     * true for 201, 202 and 203.
     */
    TIPPING_INVALID_PAYMENT_METHOD(202, true),
    TIPPING_INVALID_VEHICLE_TYPE(203, true),
    TIPPING_INVALID_PAID_BY(204, true),
    TIPPING_INVALID_AMOUNT(205, true),
    TIPPING_INVALID_CITY_OR_USER(206, true),
    RECENT_RIDES(173),
    AVAILABLE_PROMOTIONS(174),

    ALL_DRIVERS(175),

    /**
     * This flag is sent by server
     * once driver has arrived on pickup
     */
    RIDE_ARRIVED(178),
    /**
     * This flag is sent by server when coupon
     * can not be applied, is invalid or expired.
     */
    INVALID_COUPON(180, true),

    /**
     * The corporate booking restrictions at 11002 and 11003 are errors, like DO_NOT_ALLOW_D2D at
     * 11004.
     */
    DO_NOT_ALLOW_SMS_CORP(11002, true),
    DO_NOT_ALLOW_D2D_CORP(11003, true),

    /**
     * This is for POP_UP or general D2D Booking
     */
    DO_NOT_ALLOW_D2D(11004, true),
    /**
     * This is a flag to detect the prompt warning the user that can still continue pressing the booking or cancel
     **/
    IGNORE_OVERLAP_WARNING(196, true),

    /**
     * This is a flag to detect the Overlap warning and booking is blocked from backend
     */
    SERVICE_OVERLAP_WARNING(197, true),

    /**
     * This flag is returned when we are using inventory system
     */
    COMPLETE_INVENTORY(200),
    /**
     * This flag is returned when an order is placed
     */
    ORDER_PLACED(201),
    /**
     * Sent when there is no order record for customer
     * in database.
     */
    NO_ORDERS_FOR_USER(202),
    /**
     * This flag is returned when customer has at least one order
     * available in the database
     */
    ORDERS_FOR_USER(203),

    /**
     * The AUTH codes mix error and non-error entries: 431 is an error, while 433 and the
     * duplicate-registration code 400 get false.
     */
    AUTH_OTP_OVER_LIMIT_INPUT(433),
    AUTH_OTP_EXEECED_LIMIT_REQUEST(431, true),
    AUTH_DUPLICATE_REGISTRATION(400),
    /**
     * This flag is returned when user
     * registers successfully.
     */
    AUTH_REGISTRATION_SUCCESSFUL(401),
    /**
     * This flag is returned when user failed to register
     */
    AUTH_REGISTRATION_FAILURE(402, true),
    /**
     * This flag is returned when user is already registered.
     */
    AUTH_ALREADY_REGISTERED(403),
    /**
     * This flag is returned when user is not registered
     */
    AUTH_NOT_REGISTERED(404, true),
    /**
     * This flag is sent when user has to be verified
     */
    AUTH_VERIFICATION_REQUIRED(405),
    /**
     * This flag is returned when OTP verification failed
     */
    AUTH_VERIFICATION_FAILURE(406, true),
    /**
     * This flag is returned when user logs in successfully.
     */
    AUTH_LOGIN_SUCCESSFUL(407),
    /*
                 	Error occurred during Login
                 */
    AUTH_LOGIN_FAILURE(408, true),
    /**
     * This flag is returned when user logs out successfully.
     */
    AUTH_LOGOUT_SUCCESSFUL(409),
    AUTH_LOGOUT_FAILURE(410, true),
    /**
     * This flag is returned when user verification is successful.
     */
    AUTH_VERIFICATION_SUCCESSFUL(461),

    /**
     * This flag is returned when Transaction History is ready
     */
    TRANSACTION_HISTORY(423),
    INSUFFICIENT_BALANCE(424),
    PROFILE_INFORMATION(416),
    RIDE_PATH_INFO_SUCCESS(137),
    APP_INSTALLED_INFO(139),
    EMERGENCY_CONTACTS(450),
    /**
     * This flag is sent by server if user is already verified.
     */
    AUTH_ALREADY_VERIFIED(460),

    PAYTM_OTP_ERROR(701, true),
    PAYTM_LOGGED_IN(702),
    PAYTM_INACTIVE_LOGGED_IN(703),
    PAYTM_INVALID_EMAIL(704),
    PAYTM_WALLET_NOT_ADDED(705, true),
    PAYTM_BALANCE_ERROR(706, true),


    USER_IN_DEBT(755, true),

    /**
     * Code 802 is shared with E_WALLET_CAN_NOT_CHECK_BALANCE, which is an error, so
     * isErrorFlag(802) is true and 802 also appears in eWalletErrorFlag.
     */
    MOBIKWIK_LOGGED_IN(802),

    INVALID_DELIVERY_SLOT(604, true),
    FRESH_NOT_AVAILABLE(606, true),
    MEALS_PRICE_MISMATCH(787),

    SHOW_DIALOG_UPDATE_APP(1000, true),

    /**
     * This flag is for invalid amount and pin code and so on
     */
    E_WALLET_ERR_TRANS(800, true),
    /**
     * Not enough balance in the wallet
     */
    E_WALLET_NOT_ENOUGH_BALANCE(801, true),
    /**
     * The wallet balance can not be checked
     */
    E_WALLET_CAN_NOT_CHECK_BALANCE(802, true),
    /**
     * The wallet has been stopped
     */
    E_WALLET_HAS_BEEN_STOPPED(803, true),
    /**
     * The wallet has not been added
     */
    E_WALLET_NOT_ADD(804, true),
    /**
     * Error from the E-Wallet server
     */
    E_WALLET_SERVER_ERROR(805, true),
    /**
     * This flag is the error that have been blocked
     */
    E_WALLET_HAS_BEEN_BLOCKED(806, true),
    /**
     * This flag is the error that have limited
     */
    E_WALLET_LIMITED(807, true),
    /**
     * This flag is the error that user inexistent smp
     */
    E_WALLET_ERR_USER_INEXISTENT_SMP(808, true),
    /**
     * This flag is the error that amount less than minimum amount
     */
    E_WALLET_ERR_AMOUNT_LT_MIN(811, true),
    /**
     * This flag is the error that amount greater than maximum amount
     */
    E_WALLET_ERR_AMOUNT_GT_MAX(812, true),
    /**
     * This flag is the error that amount if exceed max times per day
     */
    E_WALLET_ERR_EXCEED_MAX_TIMES_PER_DAY(813, true),
    /**
     * This flag is the error that have exceeding the authorized amount per day
     */
    E_WALLET_ERR_EXCEED_MAX_AMOUNT_PER_DAY(814, true),
    /**
     * This flag is the error that have not KYC
     */
    E_WALLET_ERR_USER_NOT_KYC(815, true),

    CAKE_LINK_DIALOG_CHARGE_FAIL(817, true),

    /**
     * OTP Webview payment Method
     */
    OTP_WEBVIEW_PAYMENT(895, true),

    /**
     * This flag requires the user to e-sign
     */
    HOME_CREDIT_REQUIRE_ESIGN(910, true),

    /**
     * The payment-provider codes 909, 911 and 912 are all errors and are not part of
     * eWalletErrorFlag.
     */
    MPBank(911, true),

    MOMO_REQUIRE(909, true),

    VNPAY_REQUIRE(912, true),

    /**
     * FARE_CHANGE uses 182, near RIDE_ARRIVED (178) and INVALID_COUPON (180), and is marked as an
     * error.
     */
    FARE_CHANGE(182, true),

    //To detect invalid form data in server side
    FORM_INVALID(610, true),
    /**
     * The semicolon ends the constant list; Kotlin needs it before the enum can declare further
     * members such as the companion object.
     */
    ;

    companion object {
        /**
         * The getter builds a new mutable list on every access, so adding or removing items
         * changes only that copy. It holds all fourteen E_WALLET codes, 800 to 808 and 811 to 815,
         * not in declaration order; membership checks do not depend on that order.
         */
        val eWalletErrorFlag: MutableList<Int>
            get() {
                return mutableListOf(
                    E_WALLET_NOT_ENOUGH_BALANCE.flag,
                    E_WALLET_CAN_NOT_CHECK_BALANCE.flag,
                    E_WALLET_HAS_BEEN_STOPPED.flag,
                    E_WALLET_NOT_ADD.flag,
                    E_WALLET_SERVER_ERROR.flag,
                    E_WALLET_HAS_BEEN_BLOCKED.flag,
                    E_WALLET_LIMITED.flag,
                    E_WALLET_ERR_USER_INEXISTENT_SMP.flag,
                    E_WALLET_ERR_EXCEED_MAX_AMOUNT_PER_DAY.flag,
                    E_WALLET_ERR_USER_NOT_KYC.flag,
                    E_WALLET_ERR_TRANS.flag,
                    E_WALLET_ERR_AMOUNT_LT_MIN.flag,
                    E_WALLET_ERR_AMOUNT_GT_MAX.flag,
                    E_WALLET_ERR_EXCEED_MAX_TIMES_PER_DAY.flag
                )
            }

        /**
         * Returns true if [flag] belongs to a [ResponseFlags] constant flagged as an error,
         * else false.
         */
        fun isErrorFlag(flag: Int): Boolean {
            // Keeps only constants marked as errors and returns whether any of them has the given
            // code. For example, 104 gives true, 105 (ASSIGNING_DRIVERS) gives false, an unknown
            // 9999 gives false, and -69 gives true through NONE. Each call scans all constants and
            // allocates a filtered list.
            return values().filter { it.error }.firstOrNull { it.flag == flag } != null
        }
    }
}
