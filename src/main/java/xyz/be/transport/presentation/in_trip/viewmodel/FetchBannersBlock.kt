/*
 * Passes the entity of a successful banner fetch, possibly null, to applyBannerByZone; callers
 * must pass a Result.Success.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import xyz.be.transport.domain.entity.BannerByZoneEntity
import xyz.be.utils.Result

/** Inner block of `fetchBanners`: applies the fetched banner entity. */
internal fun InTripViewModel.fetchBannersBlock(result: Result<BannerByZoneEntity?>) {
    applyBannerByZone((result as Result.Success<BannerByZoneEntity?>).data)
}
