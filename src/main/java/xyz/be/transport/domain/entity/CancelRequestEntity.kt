/*
 * The answer to cancelling a ride request: the title and message to show.
 */
package xyz.be.transport.domain.entity

data class CancelRequestEntity(
    val title: String,
    val message: String
)
