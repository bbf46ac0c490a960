/*
 * Groups a list of string values under one attribute key.
 */
package xyz.be.data.remote.request

data class DynamicBookingAttribute(
    val key: String,
    val value: List<String>
)
