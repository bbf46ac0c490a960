/*
 * Holds a nullable title and message pair for a cancellation result.
 */
package xyz.be.data.remote.dto

data class CancelTheRequestResponse(
    val title: String?,
    val message: String?
)
