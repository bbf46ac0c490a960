/*
 * Merchant-facing entry points of the SDK: init with a context, then confirm an auto-debit
 * agreement from an activity.
 */
package vn.weldalia.sdk.interfaces;

import android.app.Activity;
import android.content.Context;

import vn.weldalia.sdk.listeners.ConfirmAutoDebitListener;

public interface MerchantService {
    void init(Context context);

    void confirmAutoDebit(
        Activity activity,
        String agreementId,
        String confirmCode,
        ConfirmAutoDebitListener confirmListener
    );
}
