/*
 * Carries optional pick-up and drop-off search results; either may be null.
 */
package xyz.be.transport.presentation.deep_link.transforms

import xyz.be.core.data.models.SearchResult

data class DailyCommuteCreateResult(
    val pickUpSearchResult: SearchResult?,
    val dropOffSearchResult: SearchResult?
)
