/*
 * One utility tile on the PAD home screen: its service, texts, link, background, position, terms
 * and hashtags, and whether the user has registered for it.
 */
package xyz.be.data.remote.dto

data class UtilityItem(
    val serviceIcon: ServiceIcon?,
    val serviceType: String?,
    val title: String?,
    val tierIntro: String?,
    val deepLink: String?,
    val isRegisted: Boolean,
    val backgroundImage: String?,
    val position: Int,
    val tnc: Tnc?,
    val hashtags: String?
)
