/*
 * Home event carrying a suggested drop-off item and its index.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

import xyz.be.delivery.ui.revampv2.home.ui.suggestion.SuggestItem

data class SuggestDropOffEvent(val config: SuggestItem, val index: Int) : PadHomeEvent()
