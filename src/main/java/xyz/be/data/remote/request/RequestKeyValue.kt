/*
 * Pairs a key with a string value and an optional sub-value that may be null.
 */
package xyz.be.data.remote.request

data class RequestKeyValue(
    val key: String,
    val values: String,
    val subValue: String?
)
