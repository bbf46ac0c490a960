/*
 * Stores the fetched marker banner as the current one, without applying it anywhere else.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import xyz.be.transport.presentation.in_trip.uistate.TripMarkerBannerResult

/** Inner block of `fetchMarkerBanner`: stores the marker banner. */
internal fun InTripViewModel.fetchMarkerBannerBlock(bannerResult: TripMarkerBannerResult) {
    setCurrentMarkerBanner(bannerResult)
}
