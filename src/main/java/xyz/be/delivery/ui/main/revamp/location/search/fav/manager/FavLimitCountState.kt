/*
 * Reports a count as either still loading or a known integer.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.manager

sealed interface FavLimitCountState {
    object Loading : FavLimitCountState
    data class Success(val data: Int) : FavLimitCountState {
        fun count() = data
    }
}
