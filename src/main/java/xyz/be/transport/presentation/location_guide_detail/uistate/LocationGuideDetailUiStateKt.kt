/*
 * Turns a fetched direction guide into screen state. Only the first guide is kept and mapped into
 * slide states. The button label is picked from string resources by use case, and both values are
 * merged into the previous state.
 */
package xyz.be.transport.presentation.location_guide_detail.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.transport.domain.entity.DirectionGuideEntity
import xyz.be.transport.presentation.ultis.LocationGuideUseCase

fun buildUiState(context: Context,
                 oldState: LocationGuideDetailUiState,
                 useCase: LocationGuideUseCase,
                 directionGuideEntity: DirectionGuideEntity): LocationGuideDetailUiState {
    // With no guides, this yields a default guide with empty strings and no slides.
    val guide = directionGuideEntity.guides.firstOrNull()?.toGuideUiState() ?: GuideUiState()
    val selectBtnText = if (useCase == LocationGuideUseCase.PICK_UP) {
        context.getString(R.string.location_guide_pick_up_here)
    } else {
        context.getString(R.string.location_guide_select_this_location)
    }

    return oldState.copy(guide = guide, selectBtnText = selectBtnText)
}

fun DirectionGuideEntity.GuideEntity.toGuideUiState(): GuideUiState {
    return GuideUiState(
        placeId = placeId,
        slides = slides.map { SlideUiState(it.image, it.text) },
        poiName = poiName,
        placeIdForTracking = placeIdForTracking
    )
}
