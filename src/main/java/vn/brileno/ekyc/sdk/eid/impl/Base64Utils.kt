/*
 * Encodes a nullable byte array as Base64 text, turning null into "".
 */
package vn.brileno.ekyc.sdk.eid.impl

import org.bouncycastle.util.encoders.Base64

internal fun ByteArray?.toBase64(): String {
    if (this == null) return ""
    return Base64.toBase64String(this)
}
