/*
 * Holds the image URLs for a tier's background, badge and benefit icons, all non-null after
 * mapping.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model

data class ImageConfigUI(
    val backgroundUrl: String,
    val badgeUrl: String,
    val codUrl: String,
    val dispatchUrl: String,
    val hotlineUrl: String,
    val iconUrl: String,
    val ongoingUrl: String,
)
