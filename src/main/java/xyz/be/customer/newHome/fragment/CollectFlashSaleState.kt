/*
 * Applies every flash-sale UI state to the fragment, in order, until the collecting coroutine is
 * cancelled or the flow completes.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.customer.newHome.viewmodel.HomeFlashSaleViewModel

private suspend fun collectFlashSaleState(model: HomeFlashSaleViewModel, fragment: HomeFragment) {
        model.uiState.collect { state ->
            fragment.updateFoodFlashSale(state)
        }
    }
