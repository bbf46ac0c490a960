/*
 * Turns a direction guide entity into screen state. The top-level function copies the title,
 * description and tracking id onto the previous state and clears loading. It then maps each guide
 * through toGuideUiState, which builds the card's slides and button texts. Every string comes from
 * the passed Context's resources.
 */
package xyz.be.transport.presentation.location_guide.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.transport.domain.entity.DirectionGuideEntity
import xyz.be.transport.presentation.ultis.LocationGuideUseCase

fun toLocationGuideUiState(
    context: Context,
    oldState: LocationGuideUiState,
    useCase: LocationGuideUseCase,
    directionGuideEntity: DirectionGuideEntity,
): LocationGuideUiState =
    oldState.copy(
        isLoading = false,
        title = directionGuideEntity.subTitle,
        description = directionGuideEntity.description,
        guides =
            directionGuideEntity.guides.mapIndexed { index, entity ->
                val label =
                    if (index == 0) {
                        // Only the first guide, in the entity's order, gets the nearest_to_you
                        // string; for example, three guides give one nearest_to_you label and two
                        // directions labels.
                        context.getString(R.string.nearest_to_you)
                    } else {
                        context.getString(R.string.directions)
                    }
                entity.toGuideUiState(context, useCase, label)
            },
        placeIdForTracking = directionGuideEntity.placeIdForTracking,
    )

/**
 * Slides are copied as image and text pairs in their original order. The view-detail text is the
 * same for every card, while the select text depends on the use case.
 */
fun DirectionGuideEntity.GuideEntity.toGuideUiState(
    context: Context,
    useCase: LocationGuideUseCase,
    label: String,
): GuideUiState =
    GuideUiState(
        label = label,
        slides = slides.map { SlideUiState(it.image, it.text) },
        poiName = poiName,
        placeId = placeId,
        viewDetailBtnText = context.getString(R.string.location_guide_view_detail),
        selectBtnText =
            if (useCase == LocationGuideUseCase.PICK_UP) {
                context.getString(R.string.location_guide_pick_up_here)
            } else {
                // Any use case other than PICK_UP gets the select-this-location string.
                context.getString(R.string.location_guide_select_this_location)
            },
        placeIdForTracking = placeIdForTracking,
    )
