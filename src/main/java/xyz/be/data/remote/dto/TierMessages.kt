/*
 * Carries a tier's two optional text messages about updates, expiration and notice.
 */
package xyz.be.data.remote.dto

data class TierMessages(
    val updateExpiration: String?,
    val updateNotice: String?
)
