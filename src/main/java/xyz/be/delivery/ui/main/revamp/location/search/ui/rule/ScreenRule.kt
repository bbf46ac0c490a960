/*
 * Holds two immutable flags for showing favourites and saved addresses.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.rule

data class ScreenRule(
    val showFav: Boolean,
    val showSavedAddress: Boolean
)
