/*
 * Optional hooks around the start and end of an NFC scan; both do nothing by default.
 */
package vn.brileno.ekyc.sdk.eid

interface CICEventListener {
    fun nfcScanDidEnd() {}
    fun nfcScanWillStart() {}
}
