/*
 * Starts an NFC chip read and exposes NFC status helpers. Each read takes a fresh request ID from
 * a shared atomic counter. It then stores the callback, and the event listener if one is given, in
 * concurrent maps under that ID. Finally it launches the internal reader activity with an MRZ or
 * CAN access key that carries the same ID. The maps are filled before the launch, so the ID is
 * already registered when the activity starts. The NFC helpers delegate to a status checker or
 * open the system settings screen.
 */
package vn.brileno.ekyc.sdk.eid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import vn.brileno.ekyc.sdk.eid.impl.CanAccessKey
import vn.brileno.ekyc.sdk.eid.impl.MrzAccessKey
import vn.brileno.ekyc.sdk.eid.impl.NfcStatusChecker
import vn.brileno.ekyc.sdk.eid.internal.CICReaderActivity

/**
 * Main class of the CIC Reader SDK, with support for NFC CAN access.
 *
 * To start reading chip data, see [readCICData] methods.
 *
 * @property requestCounter incremental request ID for Nfc requests
 */
object CICReadSDK {
    /**
     * getAndIncrement returns the old value, so the first request gets 0 and the next gets 1;
     * being atomic, concurrent calls get distinct IDs.
     */
    val requestCounter = AtomicInteger()

    /**
     * Keyed by request ID and visible across the module, so the reader side can find the callback
     * that matches the ID in its access key.
     */
    internal val readCallbacks = ConcurrentHashMap<Int, CICReadCallback>()
    internal val eventListeners = ConcurrentHashMap<Int, CICEventListener>()

    /**
     * Initiate data read from NFC chip using MRZ information.
     *
     * An internal activity will be called to handle NFC communication
     * @param activity activity which calls this function
     * @param cardID embedded chip access key no.1
     * @param dob embedded chip access key no.2
     * @param expiryDate embedded chip access key no.3
     * @param callback result callback to find out success or fail or other error
     * @param eventListener listen for scanning events such as: accessing chip, reading data
     */
    @JvmStatic
    fun readCICData(
        activity: Activity,
        cardID: String,
        dob: String,
        expiryDate: String,
        callback: CICReadCallback,
        eventListener: CICEventListener?
    ) {
        val requestId = requestCounter.getAndIncrement()
        readCallbacks[requestId] = callback
        // The listener is optional; when it is null no entry is stored, so this ID has no listener
        // in the map.
        if (eventListener != null)
            eventListeners[requestId] =  eventListener

        val nfcRequest = MrzAccessKey(requestId, cardID, dob, expiryDate)
        // The callback is registered before this launch, so the ID already resolves when the
        // activity begins.
        CICReaderActivity.ReaderLauncher.launch(activity, nfcRequest)
    }

    /**
     * Initiate data read from NFC chip using CAN.
     *
     * An internal activity will be called to handle NFC communication
     * @param activity activity which calls this function
     * @param docId embedded chip access key (12 digits - PACE mode)
     * @param callback result callback to find out success or fail or other error
     * @param eventListener listen for scanning events such as: accessing chip, reading data
     */
    @JvmStatic
    fun readCICData(
        activity: Activity,
        docId: String,
        callback: CICReadCallback,
        eventListener: CICEventListener?
    ) {
        // Only the length is checked here. For example, an 11-character docId goes straight to
        // callback.onError, with no request ID taken, nothing stored and no activity launched.
        if (docId.length != 12) {
            callback.onError(CICException.IllegalCanException(docId, "Invalid docID length, require 12 digits for PACE mode."))
            return
        }
        val requestId = requestCounter.getAndIncrement()
        readCallbacks[requestId] = callback
        if (eventListener != null)
            eventListeners[requestId] =  eventListener

        val nfcRequest = CanAccessKey(requestId, docId)
        CICReaderActivity.ReaderLauncher.launch(activity, nfcRequest)
    }

    @JvmStatic
    fun isNfcAvailable(context: Context): Boolean {
        return NfcStatusChecker.isAvailable(context)
    }

    @JvmStatic
    fun isNfcEnable(context: Context): Boolean {
        return NfcStatusChecker.isEnabled(context)
    }

    @JvmStatic
    fun openNfcSetting(activity: Activity) {
        // Opens the system NFC settings screen from the given activity; no result is awaited.
        activity.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
    }
}
