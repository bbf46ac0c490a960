/*
 * Answers whether the device has an NFC adapter and whether that adapter is switched on.
 */
package vn.brileno.ekyc.sdk.eid.impl

import android.content.Context
import android.nfc.NfcAdapter

internal object NfcStatusChecker {
    fun isAvailable(context: Context): Boolean {
        return NfcAdapter.getDefaultAdapter(context) != null
    }

    fun isEnabled(context: Context): Boolean {
        return NfcAdapter.getDefaultAdapter(context)?.isEnabled == true
    }
}
