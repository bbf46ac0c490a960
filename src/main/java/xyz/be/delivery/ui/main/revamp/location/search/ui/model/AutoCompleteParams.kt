/*
 * Bundles two default location searches, pick and current, with one target search into a single
 * immutable value.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch

data class AutoCompleteParams(
    val pick: DefaultLocationSearch,
    val current: DefaultLocationSearch,
    val target: DefaultTargetSearch
)
