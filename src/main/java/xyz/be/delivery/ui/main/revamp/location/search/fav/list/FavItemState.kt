/*
 * Models the favourites list as empty, none, or loaded items carrying two integer limits.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.list

sealed interface FavItemState {
    object Empty : FavItemState
    object None : FavItemState
    data class Success(val data: List<FavItem>, val showLimit: Int, val addLimit: Int) : FavItemState
}
