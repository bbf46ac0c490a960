/*
 * Describes a banner's title, content, icon, colours and two link fields, each of them nullable.
 * The colours arrive as plain strings.
 */
package xyz.be.data.remote.dto

data class TipForCakeBannerDTO(
    val backgroundColor: String?,
    val content: String?,
    val icon: String?,
    val internalDeepLink: String?,
    val link: String?,
    val title: String?,
    val campaignName: String?,
    val borderColor: String?
)
