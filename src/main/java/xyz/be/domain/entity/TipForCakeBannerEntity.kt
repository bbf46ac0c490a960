/*
 * Holds one banner's text, colours, icon, links and campaign name; every field is nullable.
 */
package xyz.be.domain.entity

data class TipForCakeBannerEntity(
    val backgroundColor: String?,
    val content: String?,
    val icon: String?,
    val internalDeepLink: String?,
    val link: String?,
    val title: String?,
    val campaignName: String?,
    val borderColor: String?
)
