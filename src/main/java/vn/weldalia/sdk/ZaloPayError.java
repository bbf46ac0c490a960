/*
 * Reasons a merchant request can fail, reported to the caller's listener.
 */
package vn.weldalia.sdk;

public enum ZaloPayError {
    FAIL,
    INPUT_IS_INVALID,
    PAYMENT_APP_NOT_FOUND
}
