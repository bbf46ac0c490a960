/*
 * Maps a FindNewDriver to its UI state, turning each null field into an empty string or an empty
 * list.
 */
package xyz.be.transport.presentation.in_trip.uistate

import xyz.be.customer.datastructure.FindNewDriver

internal fun FindNewDriver.toFindNewDriverUiState(): FindNewDriverUiState = FindNewDriverUiState(
    buttonText = buttonText ?: "",
    title = title ?: "",
    description = description ?: "",
    reasons = reasons ?: emptyList(),
)
