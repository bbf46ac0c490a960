/*
 * Presents a BannerUIInfo through the shared BannerUIModel interface, always typed BANNER_IN_TRIP.
 */
package xyz.be.delivery.ui.main.recent.banner.model

import xyz.be.core.ui.core.ui.banner.BannerType
import xyz.be.core.ui.core.ui.banner.BannerUIModel

class BannerUIModelV3(val data: BannerUIInfo) : BannerUIModel {

    override val imageUrl: String
        get() = data.imageLink

    override val type: BannerType
        get() = BannerType.BANNER_IN_TRIP

    /**
     * The description is taken from subTitle, because BannerUIInfo keeps its own description
     * private.
     */
    override val description: String
        get() = data.subTitle

    override val title: String
        get() = data.title
}
