/*
 * List row of view type 1 that wraps one point of interest for display.
 */
package xyz.be.transport.presentation.confirm_pick_up.adapter

import xyz.be.transport.presentation.confirm_pick_up.uistate.ConfirmPickUpUiState

class AdapterPoiNonEmptyItem(val data: ConfirmPickUpUiState.PoiItem) : AdapterPoiItem(1)
