/*
 * One service entry; selected defaults to false, and icon holds two optional strings.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

data class ServiceModel(
    val name: String,
    val icon: ServiceUIIcon,
    val serviceType: Int,
    val isSelected: Boolean = false,
    val hashTags: String
)
