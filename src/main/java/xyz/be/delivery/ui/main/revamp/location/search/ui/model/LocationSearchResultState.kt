/*
 * Four payload-free search result phases, each a singleton object, so when branches need only type
 * checks.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

sealed interface LocationSearchResultState {
    object Loading : LocationSearchResultState
    object DefaultResult : LocationSearchResultState
    object SearchResult : LocationSearchResultState
    object EmptyResult : LocationSearchResultState
}
