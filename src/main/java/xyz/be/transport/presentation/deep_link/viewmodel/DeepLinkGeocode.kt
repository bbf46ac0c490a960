/*
 * geoCodeV5 under the argument names that the deep-link helpers use.
 */
package xyz.be.transport.presentation.deep_link.viewmodel

import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

internal fun BeGeneralRepository.geoCodeV5(
    regionId: String,
    lat: Double,
    lng: Double,
    addressType: String,
    screen: String,
    isUserDrag: Boolean
): Result<Any?> = geoCodeV5(regionId, lat, lng, addressType, screen, isUserDrag)
