/*
 * Adapts a remote Banner to the BannerUIModel interface, always with type BANNER_PAD_HOME, and
 * turns a null image or title into an empty string.
 */
package xyz.be.delivery.ui.main.recent.banner

import xyz.be.core.ui.core.ui.banner.BannerType
import xyz.be.core.ui.core.ui.banner.BannerUIModel
import xyz.be.model.remote.banner.Banner

class BannerUIModelV2(private val data: Banner) : BannerUIModel {
    override fun getImageUrl(): String {
        return data.image.orEmpty()
    }

    override fun getType(): BannerType {
        return BannerType.BANNER_PAD_HOME
    }

    /**
     * Always returns an empty string, whatever the wrapped Banner holds.
     */
    override fun getDescription(): String {
        return ""
    }

    /**
     * Returns the same Banner passed to the constructor.
     */
    val banner: Banner
        get() = data

    override fun getTitle(): String {
        return data.title.orEmpty()
    }
}
