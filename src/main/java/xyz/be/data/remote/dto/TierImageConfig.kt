/*
 * Groups a tier's image addresses as separate nullable strings, so any single image can be
 * missing.
 */
package xyz.be.data.remote.dto

data class TierImageConfig(
    val backgroundUrl: String?,
    val badgeUrl: String?,
    val codUrl: String?,
    val dispatchUrl: String?,
    val hotlineUrl: String?,
    val ongoingUrl: String?,
    val iconUrl: String?,
    val lockUrl: String?
)
