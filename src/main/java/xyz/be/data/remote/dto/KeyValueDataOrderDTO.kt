/*
 * Same shape as KeyValueDTO, except subValues itself may be null.
 */
package xyz.be.data.remote.dto

data class KeyValueDataOrderDTO(
    val key: String?,
    val icon: String?,
    val value: String?,
    val subValues: List<*>?
)
