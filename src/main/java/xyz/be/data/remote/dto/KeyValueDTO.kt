/*
 * Keyed entry with icon and value; subValues is untyped, non-null.
 */
package xyz.be.data.remote.dto

data class KeyValueDTO(
    val key: String?,
    val icon: String?,
    val value: String?,
    val subValues: List<*>
)
