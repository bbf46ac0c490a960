/*
 * Holds one home service entry's display data: image, name, optional badge, deeplink and colors.
 */
package xyz.be.customer.newHome.uistate

data class ServiceItem(
    val id: Long,
    val image: String,
    val name: String,
    val badge: String?,
    val badgeType: Int?,
    val deeplink: String,
    val isNeedUpdateApp: Boolean,
    val sourceIcon: String,
    val backgroundColor: String
)
