/*
 * Non-empty POI row (view type 1) wrapping one SelectOnMapUiState.PoiItem.
 */
package xyz.be.delivery.ui.selectonmap.adapter

import xyz.be.delivery.ui.selectonmap.uistate.SelectOnMapUiState

class AdapterPoiNonEmptyItem(val data: SelectOnMapUiState.PoiItem) : AdapterPoiItem(1)
