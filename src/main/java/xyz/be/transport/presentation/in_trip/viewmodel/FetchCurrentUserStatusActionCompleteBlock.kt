/*
 * Handles a completed-action status by applying the round-trip state with the given context.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import android.content.Context

/** Body of the block run for `ApiResponseFlags.ACTION_COMPLETE` in `fetchCurrentUserStatus`. */
internal fun InTripViewModel.fetchCurrentUserStatusActionCompleteBlock(context: Context) {
    applyRoundTripState(context)
}
