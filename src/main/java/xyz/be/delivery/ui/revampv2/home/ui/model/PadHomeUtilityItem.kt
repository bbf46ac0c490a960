/*
 * Flat tile data built by toPadHomeUtilityItem, where only tnc and hashTags stay null and
 * tierIntro never does.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

data class PadHomeUtilityItem(
    val serviceType: String,
    val title: String,
    val deeplink: String,
    val background_image: String,
    val is_registed: Boolean,
    val position: Int,
    val tnc: TncUtil?,
    val hashTags: String?,
    val tierIntro: String?
) {
    val key: String get() = serviceType
    val link: String get() = deeplink
    val backgroundImage: String get() = background_image
    val isRegistered: Boolean get() = is_registed
    // A utility the user has not registered for yet is shown as new.
    val isNew: Boolean get() = !is_registed
}
