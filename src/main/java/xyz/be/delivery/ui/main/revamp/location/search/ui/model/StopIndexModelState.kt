/*
 * Holds either no stop index, or a search that carries an integer index.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

sealed interface StopIndexModelState {
    object Empty : StopIndexModelState
    data class Search(val data: Int) : StopIndexModelState
}
