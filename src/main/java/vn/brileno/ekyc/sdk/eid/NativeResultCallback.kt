/*
 * Two-way outcome callback: a string on success, or a CICJsException on rejection.
 */
package vn.brileno.ekyc.sdk.eid

interface NativeResultCallback {
    fun resolved(result: String)

    fun rejected(exception: CICJsException)
}
