/*
 * The data each banner entry supplies; BeBanner reads its type and image URL.
 */
package xyz.be.core.ui.core.ui.banner

interface BannerUIModel {
    fun getImageUrl(): String
    fun getType(): BannerType
    fun getDescription(): String
    fun getTitle(): String
}
