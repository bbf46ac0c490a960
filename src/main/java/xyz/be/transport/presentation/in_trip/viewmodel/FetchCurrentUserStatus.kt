/*
 * Loads the user's ride status and turns it into a TripInfoResult on tripInfoSource. The JSON
 * payload is parsed into CurrentUserData, and its flag picks the branch. Completed actions and
 * commute rides are handed to blocks run inside withMain, while ended, finding-driver and no-trip
 * states are posted directly. When isShowProgress is true, every path that starts loading also
 * finishes it, including the early return for an ended ride.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import android.content.Context
import xyz.be.common.withMain
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.datastructure.CurrentUserData
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.model.type.EngagementStatus
import xyz.be.transport.presentation.in_trip.uistate.TripInfoResult
import xyz.be.transport.presentation.in_trip.uistate.TripInfoStatus
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

/**
 * Fetches the current user's ride status, parses the
 * [xyz.be.customer.datastructure.CurrentUserData], and routes the result into
 * [tripInfoSource]. The flag branches cover the COMPLETE / ENGAGEMENT_DATA /
 * ACTIVE_REQUESTS / LAST_RIDE / ASSIGNING_DRIVERS / NO_ACTIVE_SESSION paths.
 */
internal suspend fun InTripViewModel.fetchCurrentUserStatus(
    isShowProgress: Boolean,
    rideToken: String?,
    defaultLocation: BeLocation,
    countryCode: String?,
    customerPhone: String,
    context: Context,
) {
    if (isShowProgress) {
        startLoadingOf()
    }
    // Token and country code exclude each other: with a non-empty token, ip is null; a null or
    // empty token sends countryCode as ip and a null token.
    val result = if (!rideToken.isNullOrEmpty()) {
        getUserRepository().getShareTripStatus(
            currentLocation = defaultLocation,
            sessionId = null,
            engagementId = null,
            statusVersion = null,
            shareTripToken = rideToken,
        )
    } else {
        getUserRepository().getShareTripStatus(
            currentLocation = defaultLocation,
            sessionId = null,
            engagementId = null,
            statusVersion = null,
            shareTripToken = getShareTripToken(),
        )
    }
    // A non-success result posts nothing and goes straight to finishLoading.
    when (result) {
        is Result.Success -> {
            // If parsing yields null, nothing is posted and only the loading state is closed.
            val currentUserData = GsonUtils.fromJson(result.data, CurrentUserData::class.java)
            if (currentUserData != null) {
                when (currentUserData.flag) {
                    ApiResponseFlags.ACTION_COMPLETE.flag -> withMain {
                        fetchCurrentUserStatusActionCompleteBlock(context)
                    }

                    ApiResponseFlags.ENGAGEMENT_DATA.flag,
                    ApiResponseFlags.ACTIVE_REQUESTS.flag,
                    ApiResponseFlags.LAST_RIDE.flag,
                    -> {
                        // A last ride takes priority over engagement info: it is forced to ENDED
                        // and posted as END_TRIP.
                        currentUserData.lastRide?.let { lastRide ->
                            lastRide.status = EngagementStatus.ENDED
                            tripInfoSource.postValue(
                                TripInfoResult(
                                    tripInfoStatus = TripInfoStatus.END_TRIP,
                                    rideData = lastRide,
                                )
                            )
                            // This is needed because the return below skips the finishLoading at
                            // the end of the function.
                            if (isShowProgress) {
                                finishLoading()
                            }
                            return
                        }
                        // Only the first engagement is used, and a null or empty list posts
                        // nothing.
                        val ride = currentUserData.lastEngagementInfo?.getOrNull(0)
                        // The commute flag from the response is copied onto the ride before the
                        // ride is handed on.
                        ride?.let { data ->
                            data.enableDailyCommute = currentUserData.enableDailyCommute
                            withMain { fetchCurrentUserStatusCommute(data, context) }
                        }
                    }

                    ApiResponseFlags.ASSIGNING_DRIVERS.flag -> {
                        // The same raw payload is parsed again as a RideRequest and posted as
                        // FINDING_DRIVER_TRIP with status REQUESTED.
                        val requestData = GsonUtils.fromJson(result.data, RideRequest::class.java)
                        if (requestData != null) {
                            requestData.status = EngagementStatus.REQUESTED
                            tripInfoSource.postValue(
                                TripInfoResult(
                                    tripInfoStatus = TripInfoStatus.FINDING_DRIVER_TRIP,
                                    rideRequest = requestData,
                                )
                            )
                        }
                    }

                    // No active session maps to NO_TRIP with no ride attached.
                    ApiResponseFlags.NO_ACTIVE_SESSION.flag -> tripInfoSource.postValue(
                        TripInfoResult(tripInfoStatus = TripInfoStatus.NO_TRIP)
                    )
                }
            }
        }

        else -> {}
    }
    // Every path reaches this point except the last-ride return, including failures and unlisted
    // flags.
    if (isShowProgress) {
        finishLoading()
    }
}
