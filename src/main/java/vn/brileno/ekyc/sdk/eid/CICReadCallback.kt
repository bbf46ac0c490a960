/*
 * Receives the outcome of a card read: a cancellation, an error that may be null, or the data that
 * was read.
 */
package vn.brileno.ekyc.sdk.eid

interface CICReadCallback {
    fun onCancel()
    fun onError(exception: CICException?)
    fun onResult(result: CICReadResult)
}
