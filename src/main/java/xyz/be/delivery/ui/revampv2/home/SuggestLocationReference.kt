/*
 * Function object that passes a picked SuggestItem and its target tab index unchanged to
 * PadHomeViewModel.onSuggestLocation.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.suggestion.SuggestItem

private class SuggestLocationReference(
    private val viewModel: PadHomeViewModel
) : (SuggestItem, Int) -> Unit {
    override fun invoke(
        item: SuggestItem,
        targetTab: Int
    ) {
        viewModel.onSuggestLocation(item, targetTab)
    }
}
