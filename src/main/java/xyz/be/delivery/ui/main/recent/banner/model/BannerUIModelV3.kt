/*
 * Presents a BannerUIInfo through the shared BannerUIModel interface, always typed BANNER_IN_TRIP.
 */
package xyz.be.delivery.ui.main.recent.banner.model

import xyz.be.core.ui.core.ui.banner.BannerType
import xyz.be.core.ui.core.ui.banner.BannerUIModel

class BannerUIModelV3(val data: BannerUIInfo) : BannerUIModel {

    /** The wrapped info, under the name the view model reads. */
    val info: BannerUIInfo
        get() = data

    override fun getImageUrl(): String = data.imageLink

    override fun getType(): BannerType = BannerType.BANNER_IN_TRIP

    /**
     * The description is taken from subTitle, because BannerUIInfo keeps its own description
     * private.
     */
    override fun getDescription(): String = data.subTitle

    override fun getTitle(): String = data.title
}
