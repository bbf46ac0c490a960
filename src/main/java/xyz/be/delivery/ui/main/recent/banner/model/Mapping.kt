/*
 * Converts a BannerInfoEntity into a BannerUIInfo. Missing strings become empty, and localized
 * maps are read by the local key, so a locale with no entry gives an empty title; order and status
 * are copied unchanged.
 */
package xyz.be.delivery.ui.main.recent.banner.model

import xyz.be.domain.entity.BannerInfoEntity

fun BannerInfoEntity.toBannerUIInfo(local: String) = BannerUIInfo(
    adId = this.adId ?: "",
    zoneId = this.zoneId ?: "",
    campaignId = this.campaignId ?: "",
    campaignName = this.campaignName ?: "",
    description = this.description ?: "",
    order = this.order,
    title = this.title?.get(local)?.toString() ?: "",
    subTitle = this.subTitle?.get(local)?.toString() ?: "",
    imageLink = this.imageLink?.get(local)?.toString() ?: "",
    tag = this.tag?.get(local)?.toString() ?: "",
    deepLink = this.deepLink ?: "",
    status = this.status
)
