/*
 * A row of view type 1 that wraps one POI from the UI state.
 */
package xyz.be.transport.presentation.select_on_map.adapter

import xyz.be.transport.presentation.select_on_map.uistate.SelectOnMapUiState

class AdapterPoiNonEmptyItem(val data: SelectOnMapUiState.PoiItem) : AdapterPoiItem(1)
