/*
 * Four immutable visibility flags, adding current-location and in-search saved-address options.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.rule

data class ScreenRuleV2(
    val showFav: Boolean,
    val showSavedAddress: Boolean,
    val showCurrentLocation: Boolean,
    val showSavedAddressInSearch: Boolean
)
