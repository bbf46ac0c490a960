/*
 * Lists five OTP screen kinds, each tied to a fixed integer code from 1 to 5.
 */
package xyz.be.customer.datastructure.enums

enum class OTPScreenType(val type: Int) {
    FORGOT_PASS(1),
    LOGIN(2),
    LOGIN_NEW_DEVICE(3),
    DELETE_ACCOUNT(4),
    LOGIN_SOCIAL(5)
}
