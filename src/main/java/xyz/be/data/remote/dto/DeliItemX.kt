/*
 * Holds one record's id, sender name, usage count and string timestamps, all nullable.
 */
package xyz.be.data.remote.dto

data class DeliItemX(
    val createdAt: String?,
    val fromAddress: String?,
    val id: Int?,
    val senderName: String?,
    val updatedAt: String?,
    val usedTimes: Int?
)
