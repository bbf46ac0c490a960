/*
 * Receives the outcome of an auto-debit confirmation request.
 */
package vn.weldalia.sdk.listeners;

import vn.weldalia.sdk.ZaloPayError;

public interface ConfirmAutoDebitListener {
    void onConfirmError(ZaloPayError error, String message);

    void onConfirmSucceeded(String result);
}
