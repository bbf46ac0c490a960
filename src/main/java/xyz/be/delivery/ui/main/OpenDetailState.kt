/*
 * Sealed state with two cases: None holds no data, and Success holds an Int type.
 */
package xyz.be.delivery.ui.main

sealed class OpenDetailState {
    object None : OpenDetailState()
    data class Success(val type: Int) : OpenDetailState()
}
