/*
 * The SMS texts the recipient will get: for a normal order, a gift and an anonymous gift.
 */
package xyz.be.data.remote.dto

data class SmsPreviewNetworkDTO(
    val normal: String?,
    val gift: String?,
    val anonymousGift: String?
)
