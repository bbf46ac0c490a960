/*
 * Composable wrapper that renders the change-drop-off content, passing the whole
 * TripDetailChangeDropOffUiState straight through without reading or changing it.
 */
package xyz.be.transport.presentation.in_trip.activity

import androidx.compose.runtime.Composable
import xyz.be.transport.presentation.in_trip.ui.ChangeDropOffContent
import xyz.be.transport.presentation.in_trip.uistate.TripDetailChangeDropOffUiState

@Composable
internal fun ChangeDropOffDialogContent(state: TripDetailChangeDropOffUiState) {
    ChangeDropOffContent(uiState = state)
}
